/*
 * Draws the outcome of a ranking load on TopListActivity. Message 1 fills the titles, the mytop
 * line and the rows, and message 2 shows the no-data text.
 */
package com.eltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eltedor.game.ResourceIdCache;

import java.util.ArrayList;

final class TopListHandler extends Handler {

	private TopListActivity activity;

	TopListHandler(TopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.loading = false;
		switch (message.what) {
		case 1:
			activity.titleName.setText(activity.gameName);
			activity.topTypeTitle.setText(activity.title);
			
			// Rows and the mytop line are drawn only for topType "0"; other types only update the
			// titles and hide the loading view.
			if ("0".equals(activity.topType)) {
				String topUser = "";
				String topScore = "";
				
				if (activity.myTop != null) {
					topUser = activity.myTop.userName;
					topScore = activity.myTop.orderNum;
				}
				
				activity.myTopText.setText(String.format(activity.getString(ResourceIdCache.getResourceId(3, "mytop")), topUser, topScore));
			
				if (activity.topList != null && activity.topList.size() != 0) {
					activity.contentList.setVisibility(View.VISIBLE);
					activity.emptyText.setVisibility(View.GONE);

					// pageNo stays 0 only when the first page held every row. So a first page
					// shorter than pageSize, say 12 rows of 30, drops the footer at once.
					if (activity.pageNo == 0 && activity.topList.size() < activity.pageSize) {
						activity.contentList.removeFooterView(activity.footerView);
					}
					
					if (activity.topItems == null) {
						activity.topItems = new ArrayList();
					}

					for (int i = 0; i < activity.topList.size(); i++) {
						activity.topItems.add(activity.topList.get(i));
					}
					activity.adapter.notifyDataSetChanged();
				} else if (activity.pageNo == 0) {
					activity.emptyText.setText(ResourceIdCache.getResourceId(3,"nodata"));
					activity.emptyText.setVisibility(View.VISIBLE);
					activity.contentList.setVisibility(View.GONE);
				}
			}
			
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		case 2:
			// Failure hides the whole list, including rows from earlier pages.
			activity.emptyText.setText(ResourceIdCache.getResourceId(3,"nodata"));
			activity.emptyText.setVisibility(View.VISIBLE);
			activity.contentList.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		}
	}
}
