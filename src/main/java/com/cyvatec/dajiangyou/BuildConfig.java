package com.cyvatec.dajiangyou;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
