/*
 * Keeps one process-wide instance. Once init runs, that instance becomes the default uncaught
 * exception handler and remembers the handler it displaced. Each uncaught exception is logged with
 * its stack trace through AppLog, then passed to that earlier handler if there was one.
 */
package com.yt.ytshop.moudle.log;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception through AppLog, then hands it on to the handler that was there
 * before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Skipped when already installed, so a second init cannot store this handler as its own
		// predecessor and pass crashes back to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AppLog.ErrLog("crash in " + thread.getName() + ": " + Log.getStackTraceString(ex));
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
