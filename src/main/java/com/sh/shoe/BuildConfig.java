package com.sh.shoe;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
