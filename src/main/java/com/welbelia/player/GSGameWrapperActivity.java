package com.welbelia.player;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.game.GooglePlayGameServicesProvider;

/** The launcher activity: holds the game's root view and starts the Google Play game services. */
public class GSGameWrapperActivity extends GSPlayerActivity
{
	private FrameLayout	mRootViewGroup	= null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		mRootViewGroup = new FrameLayout( this );
		setContentView( mRootViewGroup );

		mGameServiceProvider = new GooglePlayGameServicesProvider();
		mGameServiceProvider.initialize();
	}

	public ViewGroup getRootViewGroup()
	{
		return mRootViewGroup;
	}
}
