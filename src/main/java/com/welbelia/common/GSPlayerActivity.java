/*
 * Creates the game's renderer when the activity is created and keeps the running activity in the
 * static Instance, so game-service code can reach it without holding a reference. It reads two
 * boolean manifest settings and passes resume, pause and activity results on to a game-service
 * provider that a subclass assigns. While that provider is still null, those calls are not passed
 * on.
 */
package com.welbelia.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The player's activity: the game reaches its renderer, settings and game services through it. */
public class GSPlayerActivity extends Activity
{
	/**
	 * The Google Play providers get their clients and start their screens through this field, so
	 * they depend on onCreate having run first.
	 */
	public static GSPlayerActivity	Instance				= null;

	private GameRenderer			mRenderer				= null;
	protected GameServiceProvider	mGameServiceProvider	= null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Set right after super.onCreate, so a provider that a subclass's onCreate creates later
		// can already reach the activity.
		Instance = this;
		mRenderer = new GameRenderer();
	}

	public GameRenderer getRenderer()
	{
		return mRenderer;
	}

	public GameServiceProvider getGameServiceProvider()
	{
		return mGameServiceProvider;
	}

	public boolean UsesGooglePlayGameLeaderboards()
	{
		return getSetting( "UsesGooglePlayGameLeaderboards" );
	}

	public boolean UsesGooglePlayGameAchievements()
	{
		return getSetting( "UsesGooglePlayGameAchievements" );
	}

	/** A game's setting: a boolean meta-data in the manifest. */
	private boolean getSetting( String name )
	{
		try
		{
			Bundle metaData = getPackageManager().getApplicationInfo( getPackageName(), PackageManager.GET_META_DATA ).metaData;
			// A missing meta-data bundle and a missing key both give false, because
			// Bundle.getBoolean defaults to false.
			return (metaData != null) && metaData.getBoolean( name );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			// An unknown package reads the same as a setting that is off.
			return false;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if ( mGameServiceProvider != null )
		{
			mGameServiceProvider.onResume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if ( mGameServiceProvider != null )
		{
			mGameServiceProvider.onPause();
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		super.onActivityResult( requestCode, resultCode, intent );
		if ( mGameServiceProvider != null )
		{
			mGameServiceProvider.onActivityResult( requestCode, resultCode, intent );
		}
	}
}
