/*
 * Achievement side of a game-service connection: it receives the signed-in account and games
 * client on connecting and is told when the connection ends.
 */
package com.welbelia.player.game;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.GamesClient;

public interface GameServiceAchievementProvider
{
	void onConnected( GoogleSignInAccount account, GamesClient gamesClient );

	void onDisconnected();

	boolean isServiceReady();

	void updateAchievementProgress( String achievementID, float progress );

	void showAchievementsOverlay();

	void resetAchievements();
}
