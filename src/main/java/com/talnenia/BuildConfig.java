package com.talnenia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
