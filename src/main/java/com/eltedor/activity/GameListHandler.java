/*
 * Applies the outcome of a game-list load to GameListActivity's views, reading the fields that
 * GameListResponseHandler or onCreate left on the activity. Message 1 means success and message 2
 * means failure. Both choose between the single-game and list layouts by showType, then act on
 * status and the size of the latest page.
 */
package com.eltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.tiger.image.WebImage;
import com.eltedor.game.ResourceIdCache;
import com.eltedor.model.GameInfo;

import java.util.ArrayList;

final class GameListHandler extends Handler {

	private GameListActivity activity;

	GameListHandler(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Cleared first, so any finished load, good or bad, lets the next scroll request another
		// page.
		activity.loading = false;
		switch (message.what) {
		case 1: // 加载数据成功
			
			// 显示一个游戏
			if (activity.showType == 2) {
				activity.oneGameLayout.setVisibility(View.VISIBLE);
				activity.gameListLayout.setVisibility(View.GONE);
				
				// Shows the first game's picture only when status is 0 and the page is not empty;
				// otherwise bigNoText takes its place.
				if (activity.status == 0 && activity.gameList.size() > 0) {
					activity.gameImage.setVisibility(View.VISIBLE);
					activity.bigNoText.setVisibility(View.GONE);
					
					// 加载图片
					activity.gameImage.setImage(new WebImage(((GameInfo)activity.gameList.get(0)).getPicUrl()),ResourceIdCache.getResourceId(1, "def_icon"));
					break;
				}
				activity.gameImage.setVisibility(View.GONE);
				activity.bigNoText.setVisibility(View.VISIBLE);
				break;
			} else {
				
				activity.oneGameLayout.setVisibility(View.GONE);
				activity.gameListLayout.setVisibility(View.VISIBLE);
				
				// Status 1 from the server hides the list in favour of noText, whatever rows games
				// already holds.
				if (activity.status == 1) { // 无返回数据
					activity.noText.setVisibility(View.VISIBLE);
					activity.appList.setVisibility(View.GONE);
					
				} else {
					activity.noText.setVisibility(View.GONE);
					activity.appList.setVisibility(View.VISIBLE);
					// Appends the new page to games, so rows from earlier pages stay, and tells
					// the adapter to redraw.
					if (activity.gameList != null && activity.gameList.size() != 0) {
						activity.emptyView.setVisibility(View.GONE);
						activity.appList.setVisibility(View.VISIBLE);
						if (activity.games == null) {
							activity.games = new ArrayList();
						}
						activity.games.addAll(activity.gameList);
						
						activity.adapter.notifyDataSetChanged();
					} else {
						// Example: an empty first answer keeps curPage at 0 and shows noText. An
						// empty answer after page 2 was requested leaves curPage at 2, and the
						// rows already shown stay visible.
						if (activity.curPage == 0) { // curPage=0表示 初始化显示，但没有数据
							activity.noText.setVisibility(View.VISIBLE);
							activity.appList.setVisibility(View.GONE);
						} else { // 加载更多，没有数据，不显示任何信息
							activity.noText.setVisibility(View.GONE);
							activity.appList.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// Hides both the first-load and the load-more indicators once a list result has been
			// drawn.
			activity.loadingLayout.setVisibility(View.GONE);
			activity.moreLoadingLayout.setVisibility(View.GONE);
			break;
		// Failure reuses the state left by the last success or by onCreate, whose rows games
		// already holds. Unlike case 1, an empty first page shows emptyView with its refresh and
		// network buttons.
		case 2: // 加载数据失败
			
			// 显示一个游戏
			if (activity.showType == 2) {
				activity.oneGameLayout.setVisibility(View.VISIBLE);
				activity.gameListLayout.setVisibility(View.GONE);
				
				if (activity.status == 0 && activity.gameList.size() > 0) {
					activity.gameImage.setVisibility(View.VISIBLE);
					activity.bigNoText.setVisibility(View.GONE);
					
					// 加载图片
					activity.gameImage.setImage(new WebImage(((GameInfo)activity.gameList.get(0)).getPicUrl()),ResourceIdCache.getResourceId(1, "def_icon"));
					break;
				}
				activity.gameImage.setVisibility(View.GONE);
				activity.bigNoText.setVisibility(View.VISIBLE);
				break;
			} else {
				activity.oneGameLayout.setVisibility(View.GONE);
				activity.gameListLayout.setVisibility(View.VISIBLE);
				
				if (activity.status == 1) { // 无返回数据
					activity.noText.setVisibility(View.VISIBLE);
					activity.appList.setVisibility(View.GONE);
					
				} else {
					activity.noText.setVisibility(View.GONE);
					activity.appList.setVisibility(View.VISIBLE);
					if (activity.gameList != null && activity.gameList.size() != 0) {
						activity.emptyView.setVisibility(View.GONE);
						activity.appList.setVisibility(View.VISIBLE);
						if (activity.games == null) {
							activity.games = new ArrayList();
						}
						
						// No rows are appended on failure; the adapter only redraws what it
						// already had.
						activity.adapter.notifyDataSetChanged();
					} else {
						if (activity.curPage == 0) { // curPage=0表示 初始化显示，但没有数据
							activity.emptyView.setVisibility(View.VISIBLE);
							activity.appList.setVisibility(View.GONE);
						} else { // 加载更多，没有数据，不显示任何信息
							activity.emptyView.setVisibility(View.GONE);
							activity.appList.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			activity.loadingLayout.setVisibility(View.GONE);
			activity.moreLoadingLayout.setVisibility(View.GONE);
			break;
		}
	}
}
