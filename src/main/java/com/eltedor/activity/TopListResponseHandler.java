/*
 * Parses a "top" response into TopListActivity's fields, then posts message 1 to its handler. A
 * cached response is handled the same way. Any exception while parsing becomes onFailure, which
 * posts message 2. Topic types and the current page are cleared and rebuilt each time, so both
 * reflect only this response.
 */
package com.eltedor.activity;

import android.os.Message;

import com.android.tiger.net.DHotelResponseHandler;
import com.eltedor.model.TopOrder;
import com.eltedor.model.TopicInfo;

import org.json.JSONArray;
import org.json.JSONObject;

final class TopListResponseHandler extends DHotelResponseHandler {

	private TopListActivity activity;

	TopListResponseHandler(TopListActivity activity) {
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
			if (activity.topTypes != null && activity.topTypes.size() > 0) {
				activity.topTypes.clear();
			}
			if (activity.topList != null && activity.topList.size() > 0) {
				activity.topList.clear();
			}
			
			activity.gameName = response.optString("gamename", "");
			activity.title = response.optString("title", "");
			// The topic id from the response replaces the requested one, so the next page asks for
			// it.
			activity.topId = response.optString("topid", "0");
			// A non-numeric total throws, and the catch below handles it as a failed load.
			activity.total = Integer.parseInt(response.optString("total", "0"));
			activity.topType = response.optString("toptype", "0");
			
			if(response.has("toplist")){
				JSONArray topTypes = response.getJSONArray("toplist");
				if (topTypes != null && topTypes.length() > 0) {
					for (int k = 0; k < topTypes.length(); k++) {
						TopicInfo item = new TopicInfo(topTypes.getJSONObject(k));
						activity.topTypes.add(item);
					}
				}
			}
			if ("0".equals(activity.topType)) { // 类型0
				activity.myTop = new TopOrder(response.optJSONObject("mytop"));
				
				if(response.has("list")){
					JSONArray lists = response.getJSONArray("list");
					if (lists != null && lists.length() > 0) {
						// Example with pageSize 30 and total 45: 30 rows at page 0 give 30 < 45,
						// so pageNo becomes 1. Then 15 more rows give 45, which is not less, so
						// hasMore turns false and the footer can be removed.
						if (lists.length() + activity.pageNo * activity.pageSize < activity.total) {
							activity.hasMore = true;
							activity.pageNo += 1;
						} else {
							activity.hasMore = false;
						}
						
						for (int k = 0; k < lists.length(); k++) {
							TopOrder item = new TopOrder(lists.getJSONObject(k));
							activity.topList.add(item);
						}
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
