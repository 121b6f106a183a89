package com.lannetra.oa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
