/*
 * Stand-in for Google Play Games' client library, which no registry here serves: it hands out the
 * clients that the player calls, and each of them logs its calls.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games
{
	static final String	TAG	= "Games";

	public static GamesClient getGamesClient( Activity activity, GoogleSignInAccount account )
	{
		Log.i( TAG, "getGamesClient " );
		return new GamesClient();
	}

	public static LeaderboardsClient getLeaderboardsClient( Activity activity, GoogleSignInAccount account )
	{
		Log.i( TAG, "getLeaderboardsClient " );
		return new LeaderboardsClient();
	}

	public static AchievementsClient getAchievementsClient( Activity activity, GoogleSignInAccount account )
	{
		Log.i( TAG, "getAchievementsClient " );
		return new AchievementsClient();
	}
}
