/*
 * Holds the private key handed to AudioController when the plug-in loads.
 */
package com.iflytek.ising.lushiplugin;

public class Config {
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
}
