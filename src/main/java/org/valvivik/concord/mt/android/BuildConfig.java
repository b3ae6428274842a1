package org.valvivik.concord.mt.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.valvivik.concord.mt.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "";
    @Deprecated
    public static final String PACKAGE_NAME = "org.valvivik.concord.mt.android";
}
