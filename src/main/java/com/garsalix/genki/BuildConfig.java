package com.garsalix.genki;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
