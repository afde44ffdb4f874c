/* Stand-in for Google Play Games' achievements client (see Games): logs progress, hands out its screen. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient
{
	public void unlock( String id )
	{
		Log.i( Games.TAG, "unlock " + id );
	}

	public void setSteps( String id, int numSteps )
	{
		Log.i( Games.TAG, "setSteps " + id + " " + numSteps );
	}

	public Task<Intent> getAchievementsIntent()
	{
		Log.i( Games.TAG, "getAchievementsIntent" );
		return Tasks.forResult( new Intent( "com.google.android.gms.games.ACHIEVEMENTS" ) );
	}
}
