/*
 * Logs a Google Play failure at error level with its title and stack trace.
 */
package com.welbelia.player.game;

import android.util.Log;

public class GooglePlayExceptionHandler
{
	public static void handleException( Exception exception, String title, String tag )
	{
		Log.e( tag, title, exception );
	}
}
