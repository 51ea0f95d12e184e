/*
 * Parses a "game" response into GameListActivity's paging fields and latest page, then posts
 * message 1 to its handler. A cached response is handled exactly like a fresh one. Any exception
 * while parsing turns into onFailure, which posts message 2.
 */
package com.eltedor.activity;

import android.os.Message;

import com.android.tiger.net.DHotelResponseHandler;
import com.eltedor.model.GameInfo;

import org.json.JSONArray;
import org.json.JSONObject;

final class GameListResponseHandler extends DHotelResponseHandler {

	private GameListActivity activity;

	GameListResponseHandler(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCacheSuccess(JSONObject response) {
		onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable error) {
		Message message = new Message();
		message.what=2;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			// The page list is emptied first so that it holds only this response's games, which
			// the handler then appends to games.
			if (activity.gameList != null && activity.gameList.size() > 0) {
				activity.gameList.clear();
			}
			
			// The values come as strings. Missing ones default to total 0, type 1 and status 0. A
			// non-numeric value throws, and the catch below handles it as a failed load.
			activity.total = Integer.parseInt(response.optString("total", "0"));
			activity.showType = Integer.parseInt(response.optString("type", "1"));
			activity.status = Integer.parseInt(response.optString("status", "0"));
			
			if(response.has("list")){
				JSONArray lists = response.getJSONArray("list");
				if (lists != null && lists.length() > 0) {
					// Example with pageSize 10 and total 25: 10 rows at curPage 1 give 20 < 25, so
					// curPage becomes 2. Then 5 rows there give 25, which is not less, so hasMore
					// turns false.
					if (lists.length() + activity.curPage * activity.pageSize < activity.total) {
						activity.hasMore = true;
						activity.curPage += 1;
					} else {
						activity.hasMore = false;
					}
					
					for (int k = 0; k < lists.length(); k++) {
						GameInfo game = new GameInfo(lists.getJSONObject(k));
						activity.gameList.add(game);
					}
				}
			}
			
			Message message = new Message();
			message.what = 1;
			activity.handler.sendMessage(message);
			
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(e);
		}
	}
}
