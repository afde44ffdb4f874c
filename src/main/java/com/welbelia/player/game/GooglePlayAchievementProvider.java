/*
 * Sends achievement progress to Google Play Games through an achievements client that is set in
 * onConnected and cleared in onDisconnected. Readiness is simply whether that client is present.
 * Calls made without it do nothing. The achievements screen is opened through the leaderboard
 * provider's shared startOverlay helper.
 */
package com.welbelia.player.game;

import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;

public class GooglePlayAchievementProvider implements GameServiceAchievementProvider
{
	private static final String	TAG					= "GooglePlayAchievements";

	private AchievementsClient	mAchievementsClient	= null;

	@Override
	public void onConnected( GoogleSignInAccount account, GamesClient gamesClient )
	{
		// The client is bound to GSPlayerActivity.Instance and the given account, and gamesClient
		// is not needed here.
		mAchievementsClient = Games.getAchievementsClient( GSPlayerActivity.Instance, account );
	}

	@Override
	public void onDisconnected()
	{
		mAchievementsClient = null;
	}

	@Override
	public boolean isServiceReady()
	{
		return mAchievementsClient != null;
	}

	@Override
	public void updateAchievementProgress( String achievementID, float progress )
	{
		if ( mAchievementsClient != null )
		{
			// progress is a percentage: incremental achievements are defined with 100 steps
			if ( progress >= 100 )
			{
				mAchievementsClient.unlock( achievementID );
			}
			else
			{
				// The cast truncates, so 42.5 becomes 42 steps, while 100 or more takes the unlock
				// branch instead.
				mAchievementsClient.setSteps( achievementID, (int) progress );
			}
		}
	}

	@Override
	public void showAchievementsOverlay()
	{
		if ( mAchievementsClient != null )
		{
			GooglePlayLeaderboardsProvider.startOverlay( mAchievementsClient.getAchievementsIntent() );
		}
	}

	@Override
	public void resetAchievements()
	{
		// Only logs a warning at the GooglePlayAchievements tag, and no state changes.
		Log.w( TAG, "resetAchievements(): Google Play Games gives a game no call to reset achievements" );
	}
}
