package com.brarolia.life;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
