/*
 * Holds the static state for a paged game list and drives it. showGames records the name-length
 * limit and requests the list and the detail. The response handlers fill gameList, totalCount,
 * showType, gameStatus and loadState, and openGameList passes that state to GameListActivity.
 * loadState is 1 while a list request is in flight, 2 after success and 3 after failure.
 * showUsernameDialog builds the dialog, and its listeners reach that dialog through
 * usernameDialog.
 */
package com.eltedor.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;

import com.android.tiger.image.ImageResult;
import com.android.tiger.net.DHotelRequestParams;
import com.eltedor.activity.GameListActivity;
import com.eltedor.model.GameInfo;

import java.util.ArrayList;

public class GameListManager {
	public static int maxUsernameLength = 10;

	static GameInfo gameDetail = null;

	public static int loadState = 0;

	private static int currentPage = 0;

	private static int pageSize = 10;

	static int totalCount = 0;
	
	static int showType = 1;

	static ArrayList gameList = new ArrayList();

	/**
	 * Taken from the list response's status field; only 0 lets openGameList start the activity.
	 */
	static int gameStatus = 0;

	/**
	 * Set by showUsernameDialog and read by DialogBackKeyListener and UsernameConfirmListener;
	 * null until the dialog is first shown.
	 */
	static AlertDialog usernameDialog = null;

	/**
	 * 打开应用列表
	 * @param activity
	 * @param gameid
	 * @return
	 */
	public static int openGameList(Activity activity, String gameid) {
		try{
			try {
				if (gameStatus == 0) {
					Intent intent = new Intent(activity, GameListActivity.class);
					intent.putExtra("gameid", gameid);
					intent.putExtra("total", totalCount);
					intent.putExtra("page", 0);
					intent.putExtra("limit", pageSize);
					intent.putExtra("showType", showType);
					intent.putParcelableArrayListExtra("gameList", gameList);
					activity.startActivityForResult(intent, 0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Throwable t) {
		}
		// The caller gets the last response status whether or not the activity was started.
		return gameStatus;
	}

	/**
	 * 显示输入用户名对话框
	 * @param activity
	 */
	public static void showUsernameDialog(Activity activity) {
		try {
			UsernameConfirmListener confirmListen = new UsernameConfirmListener(activity);
			DismissDialogListener dismissListen = new DismissDialogListener();
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setView(LayoutInflater.from(activity).inflate(ResourceIdCache.getResourceId(2, "layout_alertdialog_username"), null));
			dialog.show();
			// The content view is replaced after show(), so the views looked up below come from
			// this layout as set on the window.
			dialog.getWindow().setContentView(ResourceIdCache.getResourceId(2, "layout_alertdialog_username"));
			dialog.findViewById(ResourceIdCache.getResourceId(5, "text"));
			EditText input =  (EditText) dialog.findViewById(ResourceIdCache.getResourceId(5, "edt_username"));
			input.setHint(String.format(activity.getString(ResourceIdCache.getResourceId(3, "xml_char_10"), maxUsernameLength)));
			Button yes_btn = (Button) dialog.findViewById(ResourceIdCache.getResourceId(5, "button_yes"));
			Button no_btn = (Button) dialog.findViewById(ResourceIdCache.getResourceId(5, "button_no"));
			yes_btn.setOnClickListener(confirmListen);
			no_btn.setOnClickListener(dismissListen);
			// The listeners reach the dialog only through this field, not through a reference of
			// their own.
			usernameDialog = dialog;
			dialog.setOnKeyListener(new DialogBackKeyListener());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置用户名最大长度并加载应用列表及详情
	 * @param context
	 * @param maxNameLength
	 */
	public static void showGames(Context context, int maxNameLength, String gameid) {
		try {
			if (maxNameLength > 0) {
				maxUsernameLength = maxNameLength;
			}
			ImageResult.getUsername();
			// Any state except 1 is reset to 0, so a finished or failed load is requested again.
			// For example, loadState 3 after a failure leads to a new loadGameList call.
			if (loadState != 1) {
				loadState = 0;
			}
			if (loadState == 0) {
				loadGameList(context, gameid);
			}
			// The detail is fetched only for a non-empty id, while the list is requested even with
			// an empty id.
			if (gameid != null && !gameid.equals("")) {
				loadGameDetail(context, gameid);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 加载应用列表
	 * @param context
	 */
	public static void loadGameList(Context context, String gameid) {
		try {
			// Marked in flight before the request, so repeated showGames calls do not send a
			// second one.
			loadState = 1;
			if (gameid == null || gameid.trim().equals("")) {
				gameid = "";
			}
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameid);
			params.put("pageno", String.valueOf(0));
			params.put("pagesize", String.valueOf(pageSize));
			// The stored username is URL-encoded before it is sent.
			params.put("username", ImageResult.urlEncode(ImageResult.getUsername()));
			GameApi.request(context, GameApi.GAME_URL, params, new GameListResponseHandler());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void loadGameDetail(Context context, String gameid) {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameid);
			GameApi.request(context, GameApi.GAMEDETAIL_URL, params, new GameDetailResponseHandler());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
