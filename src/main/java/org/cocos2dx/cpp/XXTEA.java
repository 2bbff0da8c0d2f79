/*
 * Passes the text and the key straight to the org.xxtea library's encrypt.
 */
package org.cocos2dx.cpp;

/**
 * XXTEA encryption of the download requests, handed on to org.xxtea.XXTEA.
 */
public class XXTEA {
    public static byte[] encrypt(String data, String key) {
        return org.xxtea.XXTEA.encrypt(data, key);
    }
}
