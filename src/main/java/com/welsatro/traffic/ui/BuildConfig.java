package com.welsatro.traffic.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
