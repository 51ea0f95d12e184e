/*
 * Shows a paged list of games, or a single game, fetched with the "game" request, and opens a
 * chosen game's download link. loadGames sends the request. GameListResponseHandler then fills
 * this activity's package-visible fields and posts a message, and GameListHandler turns that
 * message into view changes. The first page may instead arrive in the launching intent, and
 * onCreate then posts the same success message without a request. Scrolling to the last row while
 * more pages remain and none is pending asks for the next page.
 */
package com.eltedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiger.image.ImageResult;
import com.android.tiger.image.SmartImageView;
import com.android.tiger.net.DHotelRequestParams;
import com.android.tiger.util.Utils;
import com.eltedor.game.GameApi;
import com.eltedor.game.ResourceIdCache;
import com.eltedor.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends Activity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	LinearLayout loadingLayout;
	LinearLayout moreLoadingLayout;
	LinearLayout gameListLayout;
	
	ListView appList;
	GameListAdapter adapter;
	
	/**
	 * gameList holds only the most recent page, from the intent or the latest response. games
	 * collects every page shown so far, and the handler appends the first to the second.
	 */
	List gameList = new ArrayList();
	List games = null;

	private String gameId = "";
	
	SmartImageView gameImage;	// 显示图像
	TextView bigNoText;
	private LinearLayout marketListLayout;
	View emptyView;
	private Button refreshButton;
	private Button setNetButton;
	TextView noText;
	LinearLayout oneGameLayout;
	

	/**
	 * curPage is the page the next request asks for; it advances only when a result shows that
	 * rows remain beyond it.
	 */
	int curPage = 0;
	int pageSize = 10;
	int total = 0;
	
	// 用来控制加载更多
	boolean hasMore = true;
	// 请求已发出、GameListHandler尚未处理其结果
	boolean loading = false;
	
	/**
	 * The value 2 selects the single-game layout in GameListHandler; any other value selects the
	 * list.
	 */
	int showType = 1; // 显示类型
	
	// 服务器返回的状态，1 表示无数据
	int status = 0;

	@Override
	public void onClick(View v) {
		int refreshId = ResourceIdCache.getResourceId(5, "refresh_net");
        int setNetId = ResourceIdCache.getResourceId(5, "set_net");
        if (v.getId() == refreshId) {
            loadGames();
            loadingLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == setNetId) {
            wirelessOpened = !wirelessOpened;
            startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
        }
	}
	private static boolean wirelessOpened = false;

	Handler handler = new GameListHandler(this);

	/**
	 * Requests page curPage of pageSize rows for gameId. The result reaches GameListHandler as a
	 * queued message on the main looper, so loading is set here before the handler clears it. If
	 * building or sending the request throws, loading stays false and a later scroll can try
	 * again.
	 */
	private void loadGames() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameId);
			params.put("curpage", curPage + "");
			params.put("pagesize", pageSize + "");
			params.put("username", ImageResult.urlEncode(ImageResult.getUsername()));

			GameApi.request(this, "game", params, new GameListResponseHandler(
					this));
			loading = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the link by language and operator. With language "zh", operator "LT" uses download2,
	 * "DX" uses download3 and any other non-"YD" operator uses download4. Other languages, and
	 * operator "YD", use download1. Any failure while parsing or opening the link is only printed.
	 */
	public final void openGame(GameInfo game) {
		if (game != null) {
			try {
				String url = null;
				if ("zh".equals(ImageResult.getLanguageCode()) && !Utils.operator.equals("YD")) { // 中文
					if (Utils.operator.equals("LT")) {
						url = game.getDownload2();
					} else if (Utils.operator.equals("DX")) {
						url = game.getDownload3();
					} else {
						url = game.getDownload4();
					}
				} else {
					url = game.getDownload1();
				}
				Uri downloadUrl = Uri.parse(url);
				
				Intent it = new Intent(Intent.ACTION_VIEW, downloadUrl);
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Opens the first game of the current page, so it expects gameList to hold at least one entry.
	 */
	public void downApp(View view) {
		openGame((GameInfo) gameList.get(0));
	}

	/**
	 * Returns result code 9999 with the extra QuitApp to the activity that started this one, then
	 * closes.
	 */
	public void quitApp(View view) {
		Intent intent = new Intent();
        intent.putExtra("QuitApp", "tiger");
        setResult(9999, intent);
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIdCache.getResourceId(2, "game_list"));

		Intent intent = getIntent();
		gameId = intent.getStringExtra("gameid");
		if (gameId == null || gameId.trim().equals("")) {
			gameId = "";
		}
		
		// Paging values from the intent describe a page the caller already loaded; missing ones
		// keep the field defaults.
		total = intent.getIntExtra("total", total);
		curPage = intent.getIntExtra("page", curPage);
		pageSize = intent.getIntExtra("limit", pageSize);
		showType = intent.getIntExtra("showType", 1);
		
		ArrayList tmpGameList = intent.getParcelableArrayListExtra("gameList");
		if (tmpGameList != null) {
			gameList = tmpGameList;
		}
		
		oneGameLayout = (LinearLayout) findViewById(ResourceIdCache.getResourceId(5, "onegame_layout"));
		gameImage = (SmartImageView) findViewById(ResourceIdCache.getResourceId(5, "game_pic"));
		bigNoText = (TextView) findViewById(ResourceIdCache.getResourceId(5, "big_no_tv"));
		bigNoText.setVisibility(View.GONE);
		
		gameListLayout = (LinearLayout) findViewById(ResourceIdCache.getResourceId(5, "gamelist_layout"));
		marketListLayout = (LinearLayout) findViewById(ResourceIdCache.getResourceId(5, "market_list_layout"));
		
		games = new ArrayList();
		adapter = new GameListAdapter(this, this);
		appList = (ListView)marketListLayout.findViewById(ResourceIdCache.getResourceId(5, "app_List"));
		appList.setAdapter(adapter);
		
		loadingLayout = (LinearLayout) marketListLayout.findViewById(ResourceIdCache.getResourceId(5, "theme_loading_layout"));
		loadingLayout.setVisibility(View.VISIBLE);

		emptyView = findViewById(ResourceIdCache.getResourceId(5, "empty_view"));
        refreshButton = (Button) findViewById(ResourceIdCache.getResourceId(5, "refresh_net"));
        refreshButton.setOnClickListener(this);
        setNetButton = (Button) findViewById(ResourceIdCache.getResourceId(5, "set_net"));
        setNetButton.setOnClickListener(this);
        
		noText = (TextView) findViewById(ResourceIdCache.getResourceId(5, "no_tv"));
		noText.setVisibility(View.GONE);
		
		moreLoadingLayout = (LinearLayout) findViewById(ResourceIdCache.getResourceId(5, "more_loading"));
		
		appList.setOnScrollListener(this);

        // Example: 10 games passed in, with curPage 0, pageSize 10 and total 25, give 10 + 0 < 25,
        // so hasMore is set and curPage becomes 1. Message 1 draws the passed-in page through the
        // same path as a network result. With no games passed in, the first page is requested
        // instead.
        if (gameList != null && gameList.size() > 0) {
        	if (gameList.size() + curPage * pageSize < total) {
				hasMore = true;
				curPage++;
			} else {
				hasMore = false;
			}
        	
        	Message message = new Message();
        	message.what=1;
        	handler.sendMessage(message);
        } else {
        	loadGames();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only when scrolling stops with the last row visible, hasMore is set
		// and no page is still on its way.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& hasMore && !loading) {
				moreLoadingLayout.setVisibility(View.VISIBLE);
				loadGames();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
}
