/*
 * Carries an IabResult as a checked exception. Each constructor builds or accepts a result and
 * uses its message as the exception message, and getResult returns that result.
 */
package org.cocos2dx.cpp.iaputils;

public class IabException extends Exception {
	IabResult mResult;

	public IabException(IabResult r){
		this(r,null);
	}
	public IabException(int response, String message) {
		this(new IabResult(response,message));
	}
	public IabException(IabResult r, Exception cause){
		super(r.getMessage(),cause);
		mResult = r;
	}
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response,message),cause);
	}
	public IabResult getResult(){return mResult;} 
}
