package com.stats.agent;

import android.content.Context;

/**
 * Stand-in for the third-party page-tracking SDK that the screens call on pause and resume.
 * No registry serves that SDK; this stand-in records nothing and sends nothing.
 */
public final class StatsAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
