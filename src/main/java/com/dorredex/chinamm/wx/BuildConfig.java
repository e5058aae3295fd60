package com.dorredex.chinamm.wx;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
