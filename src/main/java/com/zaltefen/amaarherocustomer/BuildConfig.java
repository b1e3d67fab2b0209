package com.zaltefen.amaarherocustomer;

public final class BuildConfig
{
	public static final String APPLICATION_ID = "com.zaltefen.amaarherocustomer";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final int VERSION_CODE = 36;
	public static final String VERSION_NAME = "3.6";
}
