package com.eltedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.android.tiger.image.ImageResult;
import com.eltedor.model.TopOrder;

import java.util.List;
import java.util.Map;

import obvetec.main.charging.ads.AppTestBase;
import obvetec.main.charging.ads.R;
import obvetec.main.charging.ads.RaidenAndroid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;

public class TopListTest extends AppTestBase {
	private TopListActivity openTopList(RaidenAndroid app) throws Exception {
		Intent intent = new Intent(app, TopListActivity.class).putExtra("gameid", "g01").putExtra("topid", "1");
		TopListActivity screen = Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
		Device.waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
		return screen;
	}

	/** The leaderboard's latest request to the game server. */
	private Map<String, String> lastTopRequest() {
		List<Map<String, String>> tops = asked("top.jsp");
		return tops.get(tops.size() - 1);
	}

	private static String myTop(TopListActivity screen, String user, String rank) {
		return String.format(screen.getString(R.string.mytop), user, rank);
	}

	@Test
	public void showsTitleOwnRankAndFirstPageInRankOrder() throws Exception {
		TopListActivity screen = openTopList(startApp());
		assertEquals("游戏1", screen.titleName.getText().toString());
		assertEquals("积分榜", screen.topTypeTitle.getText().toString());
		assertEquals(myTop(screen, ImageResult.getUsername(), ""), screen.myTopText.getText().toString());
		assertEquals(30, screen.topItems.size());
		for (int i = 0; i < 30; i++) {
			TopOrder row = (TopOrder) screen.topItems.get(i);
			assertEquals(String.valueOf(i + 1), row.orderNum);
			assertTrue(i == 0 || Integer.parseInt(row.num) <= Integer.parseInt(((TopOrder) screen.topItems.get(i - 1)).num));
		}
		assertEquals("592", ((TopOrder) screen.topItems.get(0)).num);
		assertEquals("分", ((TopOrder) screen.topItems.get(0)).type);
	}

	@Test
	public void scrollingLoadsNextPageAndDropsFooterAfterLast() throws Exception {
		TopListActivity screen = openTopList(startApp());
		scrollToEnd(screen.contentList, screen);
		// the player stops at the bottom again before the page has come
		screen.onScrollStateChanged(screen.contentList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(41, screen.topItems.size());
		assertEquals("41", ((TopOrder) screen.topItems.get(40)).orderNum);
		assertEquals(1, screen.contentList.getFooterViewsCount());
		scrollToEnd(screen.contentList, screen);
		assertEquals(0, screen.contentList.getFooterViewsCount());
	}

	@Test
	public void secondTabShowsItsRowsFromPageOne() throws Exception {
		TopListActivity screen = openTopList(startApp());
		scrollToEnd(screen.contentList, screen);
		Device.waitFor(() -> screen.topItems.size() == 41);
		screen.findViewById(R.id.tab2Button).performClick();
		Device.waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
		assertEquals(12, screen.topItems.size());
		assertEquals("1", ((TopOrder) screen.topItems.get(0)).orderNum);
		Map<String, String> last = lastTopRequest();
		assertEquals("2", last.get("flag"));
		assertEquals("0", last.get("pageno"));
	}

	@Test
	public void topRightShowsNextBoardAndStopsAfterLast() throws Exception {
		TopListActivity screen = openTopList(startApp());
		screen.findViewById(R.id.btn_right).performClick();
		Device.waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
		assertEquals("金币榜", screen.topTypeTitle.getText().toString());
		assertEquals(8, screen.topItems.size());
		int tops = asked("top.jsp").size();
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals(screen.getString(R.string.last_toptype), ShadowToast.getTextOfLatestToast());
		assertEquals(tops, asked("top.jsp").size());
		screen.findViewById(R.id.btn_left).performClick();
		Device.waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
		assertEquals("积分榜", screen.topTypeTitle.getText().toString());
	}

	@Test
	public void serverDownShowsNoData() throws Exception {
		RaidenAndroid app = startApp();
		games.stop();
		TopListActivity screen = openTopList(app);
		assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
		assertEquals(screen.getString(R.string.nodata), screen.emptyText.getText().toString());
		games = new stubs.GameServer("stubs/server/games.json", 8999);
	}

	@Test
	public void settingAsksNameRefusesEmptyAndLongAndKeepsGoodOne() throws Exception {
		TopListActivity screen = openTopList(startApp());
		screen.findViewById(R.id.right_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) dialog.findViewById(R.id.edt_username);

		dialog.findViewById(R.id.button_yes).performClick();
		assertEquals(screen.getString(R.string.username_null), ShadowToast.getTextOfLatestToast());
		input.setText("很长的名字啊");
		dialog.findViewById(R.id.button_yes).performClick();
		assertEquals(String.format(screen.getString(R.string.username_10), 10), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		input.setText("Tiger");
		dialog.findViewById(R.id.button_yes).performClick();
		assertEquals(screen.getString(R.string.username_success), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		TopListActivity next = openTopList(startApp());
		assertEquals("Tiger", lastTopRequest().get("username"));
		assertEquals(myTop(next, "Tiger", "16"), next.myTopText.getText().toString());
	}
}
