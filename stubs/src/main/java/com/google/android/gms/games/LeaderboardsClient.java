/* Stand-in for Google Play Games' leaderboards client (see Games): logs scores, hands out its screen. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient
{
	public void submitScore( String leaderboardId, long score )
	{
		Log.i( Games.TAG, "submitScore " + leaderboardId + " " + score );
	}

	public Task<Intent> getAllLeaderboardsIntent()
	{
		Log.i( Games.TAG, "getAllLeaderboardsIntent" );
		return Tasks.forResult( new Intent( "com.google.android.gms.games.LEADERBOARDS" ) );
	}
}
