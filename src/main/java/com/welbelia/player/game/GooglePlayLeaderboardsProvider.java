/*
 * Submits scores and opens the leaderboard screen through a leaderboards client that exists only
 * between onConnected and onDisconnected. Without that client, calls do nothing and readiness is
 * false. The startOverlay helper is shared with the achievement provider: once an intent task
 * succeeds, it starts the screen on the player's activity with request code RC_UNUSED, so the
 * screen's result comes back through that activity's onActivityResult.
 */
package com.welbelia.player.game;

import android.content.Intent;

import com.welbelia.common.GSPlayerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GooglePlayLeaderboardsProvider implements GameServiceLeaderboardProvider
{
	private LeaderboardsClient	mLeaderboardsClient	= null;

	@Override
	public void onConnected( GoogleSignInAccount account, GamesClient gamesClient )
	{
		mLeaderboardsClient = Games.getLeaderboardsClient( GSPlayerActivity.Instance, account );
	}

	@Override
	public void onDisconnected()
	{
		mLeaderboardsClient = null;
	}

	@Override
	public boolean isServiceReady()
	{
		return mLeaderboardsClient != null;
	}

	@Override
	public void submitLeaderboardScore( String leaderboardID, long score )
	{
		if ( mLeaderboardsClient != null )
		{
			mLeaderboardsClient.submitScore( leaderboardID, score );
		}
	}

	@Override
	public void showLeaderboardsOverlay()
	{
		if ( mLeaderboardsClient != null )
		{
			startOverlay( mLeaderboardsClient.getAllLeaderboardsIntent() );
		}
	}

	/** Starts a Google Play Games screen; a sign-out in it comes back as RC_SIGN_OUT. */
	static void startOverlay( Task<Intent> intentTask )
	{
		// A failed task starts nothing. The success listener runs on the main thread, so the
		// screen only starts once the main looper processes it.
		intentTask.addOnSuccessListener( new OnSuccessListener<Intent>()
		{
			@Override
			public void onSuccess( Intent intent )
			{
				GSPlayerActivity.Instance.startActivityForResult( intent, GooglePlayGameServicesProvider.RC_UNUSED );
			}
		} );
	}
}
