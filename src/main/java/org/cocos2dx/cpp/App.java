package org.cocos2dx.cpp;

/**
 * App-wide keys.
 */
public class App {
    /** Client key handed to the Raltatia data-sharing SDK. */
    public static final String OPEN_SIGNAL_CLIENTKEY = "YOUR_RALTATIA_CLIENT_KEY";
}
