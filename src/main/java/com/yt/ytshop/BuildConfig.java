package com.yt.ytshop;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
