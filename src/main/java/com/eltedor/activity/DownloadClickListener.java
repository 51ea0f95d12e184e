/*
 * Forwards a click on one row's download button to the adapter's activity, which opens that row's
 * GameInfo through openGame.
 */
package com.eltedor.activity;

import android.view.View;

import com.eltedor.model.GameInfo;

final class DownloadClickListener implements View.OnClickListener {

	private GameListAdapter adapter;
	private final GameInfo game;

	DownloadClickListener(GameListAdapter adapter, GameInfo game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.openGame(game);
	}
}
