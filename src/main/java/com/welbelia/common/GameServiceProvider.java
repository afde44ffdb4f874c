/*
 * Contract between the game and a platform's game services: lifecycle forwarding from the
 * activity, a readiness check, leaderboard and achievement calls, and pop-up placement and toast
 * options.
 */
package com.welbelia.common;

import android.content.Intent;

/** A platform's game services, called by the game through the player's activity. */
public interface GameServiceProvider
{
	void initialize();

	void onPause();

	void onResume();

	void onActivityResult( int requestCode, int resultCode, Intent intent );

	boolean getIsServiceReady();

	void submitLeaderboardScore( String leaderboardID, long score );

	void showLeaderboardsOverlay();

	void updateAchievementProgress( String achievementID, float progress );

	void showAchievementsOverlay();

	void resetAchievements();

	void setPopUpLocation( String name );

	void setToastsEnabled( boolean Enabled );
}
