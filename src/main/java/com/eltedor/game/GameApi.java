/*
 * Sends game HTTP requests through one shared client, turning short endpoint keys into full URLs
 * and adding device and location parameters to every call. The static initializer runs once, when
 * the class is first initialized. It installs a persistent cookie store and a fixed pool of five
 * threads, and gets the location service only when the device has network location. request
 * resolves the URL, fills the common parameters and sends the call. It returns the URL with its
 * query string, a readable form of what was sent.
 */
package com.eltedor.game;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.android.tiger.MyApplication;
import com.android.tiger.image.ImageResult;
import com.android.tiger.net.DHotelPersistentCookieStore;
import com.android.tiger.net.DHotelRequestParams;
import com.android.tiger.net.DHotelResponseHandler;
import com.android.tiger.util.Utils;
import com.net.http.client.HttpRequestClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class GameApi {
	/**
	 * The gameapi.url system property can override this base; it must end with a slash because
	 * paths are appended to it directly.
	 */
	private static String baseUrl = System.getProperty("gameapi.url", "http://203.0.113.10:8999/");
	static final String GAME_URL = "game";
	static final String GAMEDETAIL_URL = "gameDetail";
	static final String TOP_URL = "top";
	static final String GAMEDATAS_URL = "datas";
	/**
	 * Kept after the first successful lookup and reused by later requests, so the location is not
	 * refreshed.
	 */
	private static Location lastLocation;
	private static LocationManager locationManager;


	private static HttpRequestClient httpClient = new HttpRequestClient();
	private static ThreadPoolExecutor threadPool;

	static {
		httpClient.setCookieStore(new DHotelPersistentCookieStore(MyApplication.getContext()));
		int minThreadCount = 5;
		threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(minThreadCount);
		httpClient.setThreadPool(threadPool);
		Context context = MyApplication.getContext();
		if (context.getPackageManager().hasSystemFeature("android.hardware.location.network")) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
	}

	public static String request(Context context, String relativeUrl, DHotelRequestParams params, DHotelResponseHandler responseHandler) {
		if (responseHandler != null) {
			responseHandler.setExtraData(relativeUrl, params);
		}
		// Unknown keys pass through unchanged and are used as a complete URL; for example "top"
		// becomes baseUrl + "api/top.jsp".
		String url = relativeUrl;
		if (GAME_URL.equals(relativeUrl)) {
			url = "game.jsp";
			url = baseUrl + "api/" + url;
			Utils.Log("url", url);
		} else if (TOP_URL.equals(relativeUrl)) {
			url = "top.jsp";
			url = baseUrl + "api/" + url;
			Utils.Log("url", url);
		} else if (GAMEDATAS_URL.equals(relativeUrl)) {
			url = "datas.jsp";
			url = baseUrl + "api/" + url;
			Utils.Log("url", url);
		}else if(GAMEDETAIL_URL.equals(relativeUrl)){
			url="gameDetail.jsp";
			url= baseUrl + "api/" + url;
			Utils.Log("url", url);
		}
		if (params == null) {
			params = new DHotelRequestParams();
		}
		Utils.getNumFromTel();
		httpClient.setNetworkType(Utils.network_type);
		params.put("imei", Utils.imei);
		params.put("imsi", Utils.imsi);
		params.put("clientid", Utils.uid);
		params.put("apkversion", Utils.cversion);
		params.put("packagename", Utils.packagename);
		params.put("type", ImageResult.getLanguageCode());
		params.put("nettype", Utils.network_type);
		params.put("device", Utils.device);
		params.put("manufacturer", Utils.manufacturer);
		params.put("sysversion", Utils.version_release);
		// Location is sent as latitude|longitude|accuracy, and only when the service exists and a
		// last known fix was found.
		if (locationManager != null) {
			if (lastLocation == null) {
				lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (lastLocation != null) {
				params.put("loc", new StringBuilder(String.valueOf(lastLocation.getLatitude())).append("|").append(lastLocation.getLongitude()).append("|")
						.append(lastLocation.getAccuracy()).toString());
			}
		}
		httpClient.sendRequest(context, url, params, responseHandler);
		StringBuilder givenUrl = new StringBuilder(url == null ? "" : url);
		String paramstr = params.toString();

		return givenUrl.append("?").append(paramstr == null ? "" : paramstr).toString();
	}

}
