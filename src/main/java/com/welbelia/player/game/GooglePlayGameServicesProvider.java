/*
 * Connects the game's service interface to Google Play Games sign-in, forwarding score,
 * achievement and overlay calls to a leaderboard provider and an achievement provider loaded by
 * reflection, and skipping calls for a provider that is absent. initialize must run first: it
 * creates the providers, and only if at least one exists does it reuse a cached Google account or
 * launch the interactive sign-in activity, whose answer comes back through onActivityResult.
 * Sign-in outcomes are funnelled into onConnected or onDisconnected, which hand the GamesClient to
 * the providers or drop it, and raise a "PlatformConnected" event on the game's renderer.
 * GSPlayerActivity.Instance supplies the Android context throughout.
 */
package com.welbelia.player.game;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameRenderer;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class GooglePlayGameServicesProvider implements GameServiceProvider
{
	private static final String						TAG							= "GooglePlayProvider";

	/**
	 * onActivityResult treats a return with request code RC_UNUSED and result code RC_SIGN_OUT as
	 * a sign-out, so RC_SIGN_OUT is compared against result codes, not request codes; RC_SIGN_IN
	 * tags the sign-in activity started in initialize.
	 */
	public static final int							RC_UNUSED					= 5001;
	public static final int							RC_SIGN_IN					= 9001;
	public static final int							RC_SIGN_OUT					= 10001;

	/**
	 * Each provider stays null when the activity does not ask for that feature or when
	 * createInstance fails, and isEnabled and every forwarding method below key off that null.
	 */
	GameServiceLeaderboardProvider					leaderboardProvider			= null;
	GameServiceAchievementProvider					achievmentProvider			= null;
	/** whether GooglePlay Services are enabled for this game */
	private boolean									mGooglePlayEnabled			= false;

	/** client used to interact with google APIs. */
	private GoogleSignInClient						mSignInClient;
	/**
	 * Set only in onConnected and cleared in onDisconnected, so setPopUpLocation does nothing
	 * while no account is connected.
	 */
	private GamesClient								mGamesClient;

	private HashMap<String, Integer>				achievementTypes			= new HashMap<String, Integer>();
	private HashMap<String, Integer>				achievementSteps			= new HashMap<String, Integer>();

	@Override
	public void initialize()
	{
		if ( GSPlayerActivity.Instance.UsesGooglePlayGameLeaderboards() )
		{
			// createInstance yields null if the class cannot be loaded or built, and casting null
			// leaves the provider null.
			leaderboardProvider =
					(GameServiceLeaderboardProvider) createInstance( "com.welbelia.player.game.GooglePlayLeaderboardsProvider" );
			if ( Log.isLoggable( TAG, Log.DEBUG ) )
			{
				Log.d( TAG, "Google Play Leaderboard Initialized" );
			}
		}

		if ( GSPlayerActivity.Instance.UsesGooglePlayGameAchievements() )
		{
			achievmentProvider =
					(GameServiceAchievementProvider) createInstance( "com.welbelia.player.game.GooglePlayAchievementProvider" );
			if ( Log.isLoggable( TAG, Log.DEBUG ) )
			{
				Log.d( TAG, "Google Play Achievements Initialized" );
			}
		}

		// True only when at least one provider loaded; otherwise no sign-in client is created and
		// no sign-in is attempted.
		if ( isEnabled() )
		{
			mSignInClient = GoogleSignIn.getClient( GSPlayerActivity.Instance, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN );

			// reuse an existing sign-in, otherwise start the interactive sign-in flow
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( GSPlayerActivity.Instance );
			// A cached account connects at once with no UI; without one, the sign-in screen's
			// result arrives later in onActivityResult under RC_SIGN_IN.
			if ( account != null )
			{
				onConnected( account );
			}
			else
			{
				GSPlayerActivity.Instance.startActivityForResult( mSignInClient.getSignInIntent(), RC_SIGN_IN );
			}
		}
	}

	private boolean isEnabled()
	{
		return ((leaderboardProvider != null) || (achievmentProvider != null));
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
		if ( isEnabled() )
		{
			// Since the state of the signed in user can change when the activity is not active
			// it is recommended to try and sign in silently from when the app resumes.
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( GSPlayerActivity.Instance );
			// Only a missing cached account triggers a silent sign-in; when one exists the earlier
			// connection and GamesClient are kept as they are.
			if ( account == null )
			{
				signInSilently();
			}
		}
	}

	@Override
	public boolean getIsServiceReady()
	{
		boolean ready = false;

		// With one provider loaded, readiness is that provider's; with both, both must be ready;
		// with neither, the result stays false.
		if ( (leaderboardProvider == null) || (achievmentProvider == null) )
		{
			if ( achievmentProvider != null )
			{
				ready = achievmentProvider.isServiceReady();
			}
			else if ( leaderboardProvider != null )
			{
				ready = leaderboardProvider.isServiceReady();
			}
		}
		else
		{
			ready = leaderboardProvider.isServiceReady() && achievmentProvider.isServiceReady();
		}
		return ready;
	}

	@Override
	public void submitLeaderboardScore( String leaderboardID, long score )
	{
		if ( leaderboardProvider != null )
		{
			leaderboardProvider.submitLeaderboardScore( leaderboardID, score );
		}
	}

	@Override
	public void showLeaderboardsOverlay()
	{
		if ( leaderboardProvider != null )
		{
			leaderboardProvider.showLeaderboardsOverlay();
		}
	}

	@Override
	public void updateAchievementProgress( String achievementID, float progress )
	{
		if ( achievmentProvider != null )
		{
			achievmentProvider.updateAchievementProgress( achievementID, progress );
		}
	}

	@Override
	public void showAchievementsOverlay()
	{
		if ( achievmentProvider != null )
		{
			achievmentProvider.showAchievementsOverlay();
		}
	}

	@Override
	public void resetAchievements()
	{
		if ( achievmentProvider != null )
		{
			achievmentProvider.resetAchievements();
		}
	}

	@Override
	public void setPopUpLocation( String name )
	{
		if ( mGamesClient != null )
		{
			// Any name other than "BOTTOM_CENTER", including null since equals is called on the
			// literal, keeps the top-centre default.
			int popupLocation = Gravity.TOP | Gravity.CENTER; // Gravity.TOP | Gravity.CENTER (default);
			if ( "BOTTOM_CENTER".equals( name ) )
			{
				popupLocation = Gravity.BOTTOM | Gravity.CENTER;
			}
			mGamesClient.setGravityForPopups( popupLocation );
		}
	}

	@Override
	public void setToastsEnabled( boolean Enabled )
	{
		// Only logs; the Enabled argument is not used.
		if ( Log.isLoggable( TAG, Log.DEBUG ) )
		{
			Log.d( TAG, "setToastsEnabled() called" );
		}
	}

	// ===============================================================================================
	// Google
	// ===============================================================================================

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		if ( Log.isLoggable( TAG, Log.DEBUG ) )
		{
			// The status string is built only when debug logging is on, so the lookup costs
			// nothing otherwise.
			String status = CommonStatusCodes.getStatusCodeString( resultCode );
			Log.d( TAG, "onActivityResult(" + requestCode + ",[" + resultCode + "] " + status + ")" );
		}

		if ( requestCode == RC_UNUSED )
		{
			// we got sign-out (achievements/leaderboards) button click
			if ( resultCode == RC_SIGN_OUT )
			{
				if ( Log.isLoggable( TAG, Log.DEBUG ) )
				{
					Log.d( TAG, "User signed out when looking at achievements or leaderboards." );
				}
				// Signs out of the client made in initialize, then reports the disconnection so
				// the providers and the game drop their connected state.
				mSignInClient.signOut();

				onDisconnected();
			}
		}
		else if ( requestCode == RC_SIGN_IN )
		{
			// The sign-in result is read from the returned intent; an unsuccessful task has its
			// exception reported and ends in onDisconnected.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent( intent );
			if ( task.isSuccessful() )
			{
				if ( Log.isLoggable( TAG, Log.DEBUG ) )
				{
					Log.d( TAG, "onActivityResult(): success" );
				}

				try
				{
					// getResult with ApiException.class rethrows a failure as that checked type,
					// which is handled like an unsuccessful task.
					GoogleSignInAccount account = task.getResult( ApiException.class );
					onConnected( account );
				}
				catch ( ApiException apiException )
				{
					GooglePlayExceptionHandler.handleException( apiException, "Sign In Error", TAG );
					onDisconnected();
				}
			}
			else
			{
				if ( Log.isLoggable( TAG, Log.DEBUG ) )
				{
					Log.d( TAG, "onActivityResult(): failure" );
				}

				GooglePlayExceptionHandler.handleException( task.getException(), "Sign In Exception", TAG );
				onDisconnected();
			}
		}
	}

	private void signInSilently()
	{
		// Builds its own client with the same default games options rather than using
		// mSignInClient.
		GoogleSignInClient signInClient = GoogleSignIn.getClient( GSPlayerActivity.Instance,
				GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN );
		Task<GoogleSignInAccount> task = signInClient.silentSignIn();
		// silentSignIn may already be complete when cached credentials are still valid; handling
		// that here and returning keeps the listener below from also calling onConnected for the
		// same result.
		if ( task.isSuccessful() )
		{
			GoogleSignInAccount account = task.getResult();
			onConnected( account );
			return;
		}

		// Registering with the activity ties the listener to the activity's lifecycle, and it runs
		// on the main thread once the silent sign-in finishes.
		task.addOnCompleteListener( GSPlayerActivity.Instance, new OnCompleteListener<GoogleSignInAccount>()
		{
			@Override
			public void onComplete( Task<GoogleSignInAccount> task )
			{
				if ( task.isSuccessful() )
				{
					if ( Log.isLoggable( TAG, Log.DEBUG ) )
					{
						Log.d( TAG, "signInSilently(): success" );
					}

					try
					{
						GoogleSignInAccount account = task.getResult( ApiException.class );
						onConnected( account );
					}
					catch ( ApiException apiException )
					{
						GooglePlayExceptionHandler.handleException( apiException, "Sign In Error", TAG );
						onDisconnected();
					}
				}
				else
				{
					if ( Log.isLoggable( TAG, Log.DEBUG ) )
					{
						Log.d( TAG, "signInSilently(): failure" );
					}

					GooglePlayExceptionHandler.handleException( task.getException(), "Sign In Exception", TAG );
					onDisconnected();
				}
			}
		} );
	}

	private void onConnected( GoogleSignInAccount googleSignInAccount )
	{
		if ( Log.isLoggable( TAG, Log.DEBUG ) )
		{
			Log.d( TAG, "onConnected(): connected to Google APIs" );
		}

		// GamesClient object to connect to the Google Play games service.
		mGamesClient = Games.getGamesClient( GSPlayerActivity.Instance, googleSignInAccount );
		// The cast requires GSPlayerActivity.Instance to be a GSGameWrapperActivity; Play Games
		// pop-ups are then drawn over its root view group.
		mGamesClient.setViewForPopups( ((GSGameWrapperActivity) GSPlayerActivity.Instance).getRootViewGroup() );

		// Providers receive the account and the shared GamesClient before the game is told it is
		// connected.
		if ( leaderboardProvider != null )
			leaderboardProvider.onConnected( googleSignInAccount, mGamesClient );
		if ( achievmentProvider != null )
			achievmentProvider.onConnected( googleSignInAccount, mGamesClient );

		// notify the game of the connection state
		String[] data = new String[1];
		// The event payload is one string, "1" for connected, and its length 1 is passed as the
		// argument count.
		data[0] = "1";

		GameRenderer renderer = GSPlayerActivity.Instance.getRenderer();
		renderer.threadSafeRaiseEvent( "PlatformConnected", data, data.length );
	}

	private void onDisconnected()
	{
		if ( Log.isLoggable( TAG, Log.DEBUG ) )
		{
			Log.d( TAG, "onDisconnected()" );
		}

		if ( leaderboardProvider != null )
			leaderboardProvider.onDisconnected();
		if ( achievmentProvider != null )
			achievmentProvider.onDisconnected();

		// notify the game of the connection state
		String[] data = new String[1];
		data[0] = "0";

		GameRenderer renderer = GSPlayerActivity.Instance.getRenderer();
		renderer.threadSafeRaiseEvent( "PlatformConnected", data, data.length );

		// The client is cleared only after the providers and game are notified, leaving
		// setPopUpLocation inert until the next onConnected.
		mGamesClient = null;
	}

	private Object createInstance( String implClassName )
	{
		Object o = null;
		try
		{
			Class<?> classDefinition = Class.forName( implClassName );
			// Calls, with no arguments, the first public constructor the class reports, so the
			// provider classes need a public no-argument constructor there.
			o = classDefinition.getConstructors()[0].newInstance();
		}
		catch ( final ClassNotFoundException e )
		{
		}
		catch ( final InstantiationException e )
		{
		}
		catch ( final IllegalAccessException e )
		{
		}
		catch ( final InvocationTargetException e )
		{
		}
		// Any of the caught reflection failures is swallowed silently, and null is returned so the
		// matching feature stays off.
		return o;
	}
}
