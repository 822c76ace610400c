package com.caltaro.app184;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
