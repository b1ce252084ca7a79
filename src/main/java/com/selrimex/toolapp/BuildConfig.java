package com.selrimex.toolapp;

/** Written by hand (no Gradle here): the fields the code reads, with the shipped values. */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "store";
}
