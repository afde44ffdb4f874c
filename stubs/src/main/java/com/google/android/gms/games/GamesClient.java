/* Stand-in for Google Play Games' client (see Games): logs where the pop-ups go. */
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient
{
	public Task<Void> setViewForPopups( View gamesContentView )
	{
		Log.i( Games.TAG, "setViewForPopups " + gamesContentView );
		return Tasks.forResult( null );
	}

	public Task<Void> setGravityForPopups( int gravity )
	{
		Log.i( Games.TAG, "setGravityForPopups " + gravity );
		return Tasks.forResult( null );
	}
}
