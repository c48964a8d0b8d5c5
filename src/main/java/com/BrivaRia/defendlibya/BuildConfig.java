package com.BrivaRia.defendlibya;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
