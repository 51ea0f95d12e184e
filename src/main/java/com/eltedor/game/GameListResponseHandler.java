/*
 * Turns a game-list JSON response into GameListManager state. The list is replaced by the parsed
 * entries, and total, type and status are read with defaults 0, 1 and 0. loadState ends at 2 on
 * success or 3 on any failure.
 */
package com.eltedor.game;

import com.android.tiger.net.DHotelResponseHandler;
import com.eltedor.model.GameInfo;

import org.json.JSONArray;
import org.json.JSONObject;

final class GameListResponseHandler extends DHotelResponseHandler {
	@Override
	public final void onCacheSuccess(JSONObject response) {
		onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable error) {
		GameListManager.loadState = 3;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			if (GameListManager.gameList != null && GameListManager.gameList.size() > 0) {
				GameListManager.gameList.clear();
			}
			// optString turns "total": 25 into "25", which parses to 25. A non-numeric value
			// throws and goes to onFailure.
			GameListManager.totalCount = Integer.parseInt(response.optString("total", "0"));
			GameListManager.showType = Integer.parseInt(response.optString("type", "1"));
			GameListManager.gameStatus = Integer.parseInt(response.optString("status", "0"));
			if (response.has("list")) {
				JSONArray jsonArray = response.getJSONArray("list");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						GameInfo gameItem = new GameInfo(jsonArray.getJSONObject(i));

						GameListManager.gameList.add(gameItem);
					}
				}
			}
			GameListManager.loadState = 2;
		} catch (Exception e) {
			e.printStackTrace();
			// Entries added before the exception stay in gameList.
			onFailure(e);
		}
	}
}
