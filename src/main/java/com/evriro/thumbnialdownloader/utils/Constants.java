/*
 * Holds the API key string as a shared static constant.
 */
package com.evriro.thumbnialdownloader.utils;

public class Constants {
    public static final String API_KEY = "YOUR_API_KEY";
}
