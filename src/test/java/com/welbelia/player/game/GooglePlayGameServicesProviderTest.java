/*
 * Robolectric tests that launch the wrapper activity and observe the Google Play game-service
 * provider only through logs. The GameRenderer tag records events raised to the game, and the
 * Games tag records client calls. Sign-in and overlay screens are played by taking the next
 * activity started for result and feeding it a result. The tests cover sign-in failure and
 * success, a remembered account, disabled services, readiness, scores, achievements, and signing
 * out from a screen.
 */
package com.welbelia.player.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class GooglePlayGameServicesProviderTest
{
	private ActivityController<GSGameWrapperActivity>	mController;
	private GSGameWrapperActivity						mActivity;

	@After
	public void forgetAccount()
	{
		zbn.zbc( RuntimeEnvironment.getApplication() ).zbd();
	}

	/** Launches the player as Android does, then waits for events to reach the game. */
	private GameServiceProvider launch( int events ) throws InterruptedException
	{
		// setup() runs create, start and resume, so the provider exists and its resume has run
		// before the wait begins.
		mController = Robolectric.buildActivity( GSGameWrapperActivity.class ).setup();
		mActivity = mController.get();
		await( events );
		return mActivity.getGameServiceProvider();
	}

	private void await( int events ) throws InterruptedException
	{
		// Polls at most 40 times at 50 ms, about two seconds, until the GameRenderer log holds the
		// given number of events. With 0 it returns at once, and if fewer events ever arrive it
		// gives up and leaves the assertions to fail.
		for ( int i = 0; (i < 40) && (logs( "GameRenderer" ).size() < events); i++ )
		{
			Thread.sleep( 50 );
			shadowOf( Looper.getMainLooper() ).idle();
		}
	}

	/** Plays the part of the screen started for requestCode. */
	private void finish( int requestCode, int resultCode, Intent data )
	{
		// The first idle lets pending task listeners start the screen, and the last lets the
		// delivered result's callbacks finish.
		shadowOf( Looper.getMainLooper() ).idle();
		ShadowActivity.IntentForResult started = shadowOf( mActivity ).getNextStartedActivityForResult();
		assertEquals( requestCode, started.requestCode );
		shadowOf( mActivity ).receiveResult( started.intent, resultCode, data );
		shadowOf( Looper.getMainLooper() ).idle();
	}

	private GoogleSignInAccount account()
	{
		// The same GAMES_LITE account serves as the sign-in result in signIn and as the argument
		// to zbe in the remembered-account test.
		return GoogleSignIn.getAccountForScopes( RuntimeEnvironment.getApplication(), new Scope( Scopes.GAMES_LITE ) );
	}

	void signIn()
	{
		// The account travels in the googleSignInAccount extra of an OK result answering the
		// RC_SIGN_IN request.
		finish( GooglePlayGameServicesProvider.RC_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra( "googleSignInAccount", account() ) );
	}

	void setSetting( String name, boolean value )
	{
		// Edits the meta-data that GSPlayerActivity.getSetting reads, and the tests call it before
		// launch.
		shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).getInternalMutablePackageInfo( "com.welbelia.player" ).applicationInfo.metaData
				.putBoolean( name, value );
	}

	List<String> logs( String tag )
	{
		List<String> messages = new ArrayList<String>();
		for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
		{
			// The letter comes from the priority minus Log.VERBOSE (2): Log.i has priority 4,
			// giving index 2, 'I'; Log.w has 5, giving 'W'.
			messages.add( "VDIWE".charAt( item.type - Log.VERBOSE ) + " " + item.msg );
		}
		return messages;
	}

	String last( String tag )
	{
		List<String> messages = logs( tag );
		// Needs at least one message for the tag, or get throws.
		return messages.get( messages.size() - 1 );
	}

	@Test
	public void startSignsInAndFailuresDisconnect() throws Exception
	{
		launch( 1 );
		finish( GooglePlayGameServicesProvider.RC_SIGN_IN, Activity.RESULT_CANCELED, null );
		// the silent sign-in of the resume fails first, then the cancelled sign-in
		assertEquals( "[E Sign In Exception, E Sign In Exception]", logs( "GooglePlayProvider" ).toString() );
		// Each failure raises PlatformConnected with data 0.
		assertEquals( "[I PlatformConnected [0], I PlatformConnected [0]]", logs( "GameRenderer" ).toString() );
	}

	@Test
	public void signInConnectsAndPlacesPopUps() throws Exception
	{
		GameServiceProvider provider = launch( 1 );
		signIn();
		assertEquals( "I PlatformConnected [1]", last( "GameRenderer" ) );
		assertTrue( logs( "Games" ).contains( "I setViewForPopups " + mActivity.getRootViewGroup() ) );
		assertTrue( provider.getIsServiceReady() );
		provider.setPopUpLocation( "BOTTOM_CENTER" );
		// 81 is Gravity.BOTTOM (80) | CENTER_HORIZONTAL (1), and 49 below is Gravity.TOP (48) |
		// CENTER_HORIZONTAL (1).
		assertEquals( "I setGravityForPopups 81", last( "Games" ) );
		provider.setPopUpLocation( "TOP_LEFT" );
		assertEquals( "I setGravityForPopups 49", last( "Games" ) );
	}

	@Test
	public void rememberedAccountConnectsAtStartAndResumeSignsInNoMore() throws Exception
	{
		zbn.zbc( RuntimeEnvironment.getApplication() ).zbe( GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN, account() );
		launch( 1 );
		// With an account given up front, no sign-in screen is started.
		assertNull( shadowOf( mActivity ).getNextStartedActivityForResult() );
		mController.pause().resume();
		// No second event comes, so await(2) runs through all its polls before the log is checked.
		await( 2 );
		assertEquals( "[I PlatformConnected [1]]", logs( "GameRenderer" ).toString() );
	}

	private void callAll( GameServiceProvider provider )
	{
		provider.setPopUpLocation( "BOTTOM_CENTER" );
		provider.submitLeaderboardScore( "board_high", 1200 );
		provider.showLeaderboardsOverlay();
		provider.updateAchievementProgress( "ach_first", 100 );
		provider.showAchievementsOverlay();
		// Idles so any overlay listener would run and show up in the log if a client existed.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	@Test
	public void callsBeforeAConnectionReachNoClient() throws Exception
	{
		callAll( launch( 1 ) );
		assertTrue( logs( "Games" ).isEmpty() );
	}

	@Test
	public void gameWithoutServicesNeverSignsIn() throws Exception
	{
		setSetting( "UsesGooglePlayGameLeaderboards", false );
		setSetting( "UsesGooglePlayGameAchievements", false );
		// With both settings off no event is expected, so launch(0) does not wait.
		GameServiceProvider provider = launch( 0 );
		callAll( provider );
		assertNull( shadowOf( mActivity ).getNextStartedActivityForResult() );
		assertFalse( provider.getIsServiceReady() );
		assertTrue( logs( "Games" ).isEmpty() && logs( "GameRenderer" ).isEmpty() );
	}

	@Test
	public void leaderboardsAloneDecideReadiness() throws Exception
	{
		setSetting( "UsesGooglePlayGameAchievements", false );
		GameServiceProvider provider = launch( 1 );
		signIn();
		assertTrue( provider.getIsServiceReady() );
	}

	@Test
	public void scoresReachTheLeaderboardsAndSigningOutInItsScreenDisconnects() throws Exception
	{
		GameServiceProvider provider = launch( 1 );
		signIn();
		provider.submitLeaderboardScore( "board_high", 1200 );
		assertEquals( "I submitScore board_high 1200", last( "Games" ) );
		provider.submitLeaderboardScore( "board_time", 7 );
		assertEquals( "I submitScore board_time 7", last( "Games" ) );
		provider.showLeaderboardsOverlay();
		// A sign-out comes back as result code RC_SIGN_OUT from the RC_UNUSED screen.
		finish( GooglePlayGameServicesProvider.RC_UNUSED, GooglePlayGameServicesProvider.RC_SIGN_OUT, null );
		assertEquals( "I PlatformConnected [0]", last( "GameRenderer" ) );
		assertFalse( provider.getIsServiceReady() );
		provider.setPopUpLocation( "BOTTOM_CENTER" );
		// The last Games entry is unchanged, so no gravity call reached a client after
		// disconnection.
		assertEquals( "I getAllLeaderboardsIntent", last( "Games" ) );
	}

	@Test
	public void achievementsProgressShowAndReset() throws Exception
	{
		GameServiceProvider provider = launch( 1 );
		signIn();
		provider.updateAchievementProgress( "ach_first", 100 );
		assertEquals( "I unlock ach_first", last( "Games" ) );
		provider.updateAchievementProgress( "ach_collector", 42.5f );
		// 42.5 is truncated to 42 steps.
		assertEquals( "I setSteps ach_collector 42", last( "Games" ) );
		provider.showAchievementsOverlay();
		finish( GooglePlayGameServicesProvider.RC_UNUSED, Activity.RESULT_OK, null );
		provider.resetAchievements();
		assertTrue( last( "GooglePlayAchievements" ).startsWith( "W resetAchievements()" ) );
		// with both services, readiness needs both providers
		((GooglePlayGameServicesProvider) provider).achievmentProvider.onDisconnected();
		assertFalse( provider.getIsServiceReady() );
	}
}
