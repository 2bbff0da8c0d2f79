/*
 * Pairs a billing response code with its message. isSuccess is true only for code 0, so the 6 or 3
 * that IabHelper passes on count as failures.
 */
package org.cocos2dx.cpp.iaputils;

/**
 * The outcome of a billing operation: the billing response code (0 is OK) and its message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
}
