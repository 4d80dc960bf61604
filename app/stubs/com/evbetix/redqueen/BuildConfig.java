// Stands in for the BuildConfig the Android build generates; the flavour is the one the code names.
package com.evbetix.redqueen;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evbetix.redqueen";
    public static final String FLAVOR = "playstore";
}
