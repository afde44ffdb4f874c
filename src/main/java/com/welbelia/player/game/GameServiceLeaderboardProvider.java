/*
 * Leaderboard side of a game-service connection: it receives the signed-in account and games
 * client on connecting, then submits scores and shows leaderboards.
 */
package com.welbelia.player.game;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.GamesClient;

public interface GameServiceLeaderboardProvider
{
	void onConnected( GoogleSignInAccount account, GamesClient gamesClient );

	void onDisconnected();

	boolean isServiceReady();

	void submitLeaderboardScore( String leaderboardID, long score );

	void showLeaderboardsOverlay();
}
