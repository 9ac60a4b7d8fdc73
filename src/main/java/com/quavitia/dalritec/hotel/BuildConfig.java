package com.quavitia.dalritec.hotel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
