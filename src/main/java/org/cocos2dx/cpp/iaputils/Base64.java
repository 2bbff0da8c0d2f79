/*
 * Delegates to java.util.Base64's basic encoder and returns the text as a String.
 */
package org.cocos2dx.cpp.iaputils;

/**
 * Standard Base64 with padding and no line breaks.
 */
public class Base64 {
    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
