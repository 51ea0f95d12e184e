/*
 * Shows a paged ranking list for one game, requested with "top" and drawn by TopListHandler from
 * fields that TopListResponseHandler fills on this activity. Three tab buttons switch tabFlag, and
 * the left and right buttons step through the topic types from the latest response. Either change
 * resets the list to page 0 and reloads it. A footer view stays under the list while more pages
 * may come and is removed once none remain.
 */
package com.eltedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tiger.image.ImageResult;
import com.android.tiger.net.DHotelRequestParams;
import com.eltedor.game.GameApi;
import com.eltedor.game.GameListManager;
import com.eltedor.game.ResourceIdCache;
import com.eltedor.model.TopOrder;
import com.eltedor.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class TopListActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {

	TextView myTopText;
	TextView topTypeTitle;
	TextView titleName;
	TextView emptyText;
	
	LinearLayout loadingLayout;

	ListView contentList;
	View footerView;
	TopListAdapter adapter;
	
	private String gameId = ""; // 游戏id
	private Button tab3Button;
	private Button tab2Button;
	private Button tab1Button;
	String title = "";
	/**
	 * topType "0" is the only type whose rows and mytop line the handler draws.
	 */
	String topType = "0";
	String gameName = "";
	
	String topId = "0"; // 排行id
	
	private String tabFlag = "1"; // 标签id
	int pageNo = 0;
	int pageSize = 30;
	int total = 0;

	// 标记是否可以继续加载更多
	boolean hasMore = true;
	// 请求已发出、TopListHandler尚未处理其结果
	boolean loading = false;
	
	/**
	 * topTypes holds the topic types from the latest response. topList holds only the latest page,
	 * and topItems gathers every page shown since the last reset.
	 */
	List topTypes = new ArrayList();
	private int topIndex = 0;
	List topList = new ArrayList();
	List topItems = null;
	
	TopOrder myTop;

	/**
	 * Sends the request for page pageNo with the current game, topic and tab. The result arrives
	 * as a queued message on this activity's handler, so loading is still set when the handler
	 * clears it. A thrown exception leaves loading false.
	 */
	private void loadTops() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameId);
			params.put("topid", topId);
			params.put("flag", tabFlag);
			params.put("pageno", pageNo + "");
			params.put("pagesize", pageSize + "");
			params.put("username", ImageResult.urlEncode(ImageResult.getUsername()));
			GameApi.request(this, "top", params, new TopListResponseHandler(this));
			loading = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	Handler handler = new TopListHandler(this);

	/**
	 * Only a tab that is not already selected reloads. The buttons stay exclusive because each
	 * click selects one and clears the other two.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIdCache.getResourceId(5, "tab1Button")) {
			if (!tabFlag.equals("1")) {
				tab1Button.setSelected(true);
				tab2Button.setSelected(false);
				tab3Button.setSelected(false);
				tabFlag = "1";
				resetList();
				loadTops();
			}
		} else if (v.getId() == ResourceIdCache.getResourceId(5, "tab2Button")) {
			if (!tabFlag.equals("2")) {
				tab2Button.setSelected(true);
				tab1Button.setSelected(false);
				tab3Button.setSelected(false);
				tabFlag = "2";
				resetList();
				loadTops();
			}
		} else if (v.getId() == ResourceIdCache.getResourceId(5, "tab3Button")) {
			if (!tabFlag.equals("3")) {
				tab3Button.setSelected(true);
				tab1Button.setSelected(false);
				tab2Button.setSelected(false);
				tabFlag = "3";
				resetList();
				loadTops();
			}
		}
	}

	public void back(View view) {
		finish();
	}
	public void setting(View view) {
		GameListManager.showUsernameDialog(this);
	}

	public void topLeft(View view){
		topIndex--;
		showTopType();
	}
	public void topRight(View view){
		topIndex++;
		showTopType();
	}
	/**
	 * Moves to topic type topIndex. Example with three types: at index 2, topRight makes it 3,
	 * which is clamped back to 2 with a toast and no reload. A valid index takes that type's id
	 * and title, switches back to the first tab and reloads from page 0. With no types loaded, the
	 * index resets to 0.
	 */
	private void showTopType() {
		if (topTypes != null && topTypes.size() > 0) {
			if (topIndex < 0) {
				topIndex = 0;
				Toast.makeText(TopListActivity.this, ResourceIdCache.getResourceId(3, "frist_toptype"), Toast.LENGTH_SHORT).show();
			} else if (topIndex > (topTypes.size() - 1)) {
				topIndex = topTypes.size() - 1;
				Toast.makeText(TopListActivity.this, ResourceIdCache.getResourceId(3, "last_toptype"), Toast.LENGTH_SHORT).show();
			} else {
				TopicInfo item = (TopicInfo) topTypes.get(topIndex);
				topId = item.topId;
				title = item.title;
				topTypeTitle.setText(title);
				
				if (!tabFlag.equals("1")) {
					tab1Button.setSelected(true);
					tab2Button.setSelected(false);
					tab3Button.setSelected(false);
					tabFlag = "1";
				}
				
				resetList();
				loadTops();
			}
		} else {
			topIndex = 0;
			Toast.makeText(TopListActivity.this, ResourceIdCache.getResourceId(3, "no_toptype"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the list to an empty first page behind the loading view. The footer comes back if an
	 * earlier last page removed it. The adapter is set again afterwards because older ListView
	 * versions accept footers only before setAdapter.
	 */
	private void resetList() {
		if (topItems!=null && topItems.size()>0) {
			topItems.clear();
		}
		loadingLayout.setVisibility(View.VISIBLE);
		contentList.setVisibility(View.GONE);
		pageNo = 0;
		
		if (contentList.getFooterViewsCount() == 0) {
			contentList.addFooterView(footerView);
		}
		contentList.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIdCache.getResourceId(2, "top_list"));
		
		Intent intent = getIntent();
		// Missing extras fall back to an empty game id and topic id "0".
		gameId = intent.getStringExtra("gameid");
		gameId = gameId != null ? gameId : "";
		
		topId = intent.getStringExtra("topid");
		topId = topId != null ? topId : "0";
		
		tabFlag = "1";
		
		titleName = (TextView) findViewById(ResourceIdCache.getResourceId(5, "title_name"));
		topTypeTitle = (TextView) findViewById(ResourceIdCache.getResourceId(5, "tv_topTypeTitle"));
		myTopText = (TextView) findViewById(ResourceIdCache.getResourceId(5, "tv_myTop"));
		tab1Button = (Button) findViewById(ResourceIdCache.getResourceId(5, "tab1Button"));
		tab1Button.setSelected(true);
		tab1Button.setOnClickListener(this);
		tab2Button = (Button) findViewById(ResourceIdCache.getResourceId(5, "tab2Button"));
		tab2Button.setOnClickListener(this);
		tab3Button = (Button) findViewById(ResourceIdCache.getResourceId(5, "tab3Button"));
		tab3Button.setOnClickListener(this);
		
		topItems = new ArrayList();
		adapter = new TopListAdapter(this, this);
		contentList = (ListView)findViewById(ResourceIdCache.getResourceId(5, "foodcate_content_list"));
		footerView = LayoutInflater.from(this).inflate(ResourceIdCache.getResourceId(2, "list_footer"), null);
		View loadingMoreView = footerView.findViewById(ResourceIdCache.getResourceId(5, "loading_more"));
		// The footer is added before the adapter is set, the order that older ListView versions
		// require.
		contentList.addFooterView(footerView);
		
		emptyText = (TextView) findViewById(ResourceIdCache.getResourceId(5, "empty_text"));
		emptyText.setVisibility(View.GONE);
		
		contentList.setAdapter(adapter);
		contentList.setOnScrollListener(this);
		
		loadingLayout = (LinearLayout) findViewById(ResourceIdCache.getResourceId(5, "theme_loading_layout"));
		
		loadTops();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Redraws the rows when the activity returns from being stopped.
	 */
	@Override
	protected void onRestart() {
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	protected void onResume() {super.onResume();}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) { 
            // At the last row and with no page on its way, loads more while hasMore is set,
            // otherwise removes the footer. The count check keeps it from being removed twice.
            if (view.getLastVisiblePosition() == view.getCount()-1 && !loading) {
            	if (hasMore) {
            		loadTops();
            	} else {
            		if (contentList.getFooterViewsCount() != 0) {
            			contentList.removeFooterView(footerView);
            		}
            	}
            }
        }  
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {

	}
}
