/*
 * Holds the AdMob banner and interstitial unit ids as Base64 text, which the activities decode
 * before use.
 */
package com.evriro.thumbnialdownloader;

public class Config {

    public static final String ADMOB_BANNER_ID = "Y2EtYXBwLXB1Yi02NDkzNDAyNjkyMzg4MTA0LzgxMjg4NzA2MDg=";
    public static final String ADMOB_INTERSTITIAL_ID = "Y2EtYXBwLXB1Yi02NDkzNDAyNjkyMzg4MTA0LzI2NTk0MzA4MTU=";
}
