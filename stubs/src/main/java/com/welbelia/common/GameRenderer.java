/* Stand-in for the game engine's renderer, which is not part of this project: it logs the events raised to the game. */
package com.welbelia.common;

import android.util.Log;

import java.util.Arrays;

public class GameRenderer
{
	private static final String	TAG	= "GameRenderer";

	public void threadSafeRaiseEvent( String name, String[] data, int count )
	{
		Log.i( TAG, name + " " + Arrays.toString( Arrays.copyOf( data, count ) ) );
	}
}
