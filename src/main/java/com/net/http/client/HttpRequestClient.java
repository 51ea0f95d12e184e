package com.net.http.client;

import android.content.Context;

import com.android.tiger.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Sends the game server's requests; on a cmwap network they go through the operator's proxy.
 */
public class HttpRequestClient extends AsyncHttpClient {
	private String networkType = "";

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void sendRequest(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		if ("cmwap".equalsIgnoreCase(networkType)) {
			String[] hosts = Utils.getCMWAPHost(url);
			url = hosts[0];
			addHeader("X-Online-Host", hosts[1]);
		} else {
			removeHeader("X-Online-Host");
		}
		get(context, url, params, responseHandler);
	}
}
