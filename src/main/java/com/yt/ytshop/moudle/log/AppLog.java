/*
 * Logs any object at error level under tag APP_LOG; null prints as "null".
 */
package com.yt.ytshop.moudle.log;

import android.util.Log;

public class AppLog{
	public static void ErrLog(Object msg)
	{
		Log.e("APP_LOG",String.valueOf(msg))	;
	}
}
