/*
 * Base JSON handler for the app's HTTP calls. It shows the action-bar loading state around each
 * request and dismisses an optional progress dialog when the request finishes. When cacheable, it
 * stores raw success bodies in RequestCache. It delivers cached JSON through message 23 and turns
 * callback errors into a shared toast plus an error report, or a rethrown exception when
 * Utils.isDev() is true. Each instance enters the static running set on construction and leaves it
 * after its posted runnable runs, or in onFinish when no body is being parsed. setExtraData
 * supplies the URL and params used for the cache key and the error report.
 */
package com.android.tiger.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.text.format.Time;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.android.tiger.MyApplication;
import com.android.tiger.util.RequestCache;
import com.android.tiger.util.Utils;
import com.android.tiger.view.ActionBarView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一处理json返回，出错时弹出Toast提示
 */
public class DHotelResponseHandler extends JsonHttpResponseHandler {
    /**
     * 初始化为客户端本机当前时间
     */
    public static Time serverTimeNow = null;

    static {
        // Runs once at class load, so the shared value starts as the device clock.
        DHotelResponseHandler.serverTimeNow = new Time();
        DHotelResponseHandler.serverTimeNow.setToNow();
    }

    /**
     * One toast is reused by every handler, so a newer message replaces the one on screen.
     */
    private static Toast sharedToast;

    private void showToast(String text) {
        if (this.notifyOnError) {
            try {
                if (DHotelResponseHandler.sharedToast == null) {
                    DHotelResponseHandler.sharedToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG);
                }
                DHotelResponseHandler.sharedToast.setText(text);
                // Cancelling before show restarts the display even when the same toast is already
                // visible.
                DHotelResponseHandler.sharedToast.cancel();
                DHotelResponseHandler.sharedToast.show();
            } catch (Throwable e) {

            }
        }
    }

    /**
     * loopj 1.4.4 reaches a handler through a weak reference only, so each handler is held here
     * until its answer has been handed over; otherwise it may be lost to the garbage collector.
     * A JSON answer is parsed on a thread of its own and handed over after onFinish.
     */
    private static final Set<DHotelResponseHandler> running = Collections.synchronizedSet(new HashSet<DHotelResponseHandler>());
    /**
     * Set in onSuccess; when true, the posted result runnable is still pending and will remove
     * this handler itself.
     */
    private boolean parsing = false;

    {
        // This initializer runs for every construction, including subclasses and anonymous
        // handlers.
        running.add(this);
    }

    @Override
    protected void postRunnable(final Runnable r) {
        super.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // The removal sits in finally so that the handler leaves the set even when the
                    // result callback throws.
                    running.remove(DHotelResponseHandler.this);
                }
            }
        });
    }

    /**
     * 请求完成后结束加载状态并关闭对话框
     */
    @Override
    public void onFinish() {
        if (!parsing) {
            running.remove(this);
        }
        ActionBarView.endLoading();

        if (this.progressDialog != null) {
            try {
                // The dialog's window may already be gone, so a failed dismiss is ignored.
                this.progressDialog.dismiss();
            } catch (Throwable e) {

            }
        }
    }

    /**
     * 请求开始时显示加载状态
     */
    @Override
    public void onStart() {
        ActionBarView.beginLoading();
    }

    private ProgressDialog progressDialog;

    public DHotelResponseHandler setLoadingText(Context context, String text) {
        try {
            // The empty title, indeterminate spinner and cancelable flag are passed positionally.
            this.progressDialog = ProgressDialog.show(context, "", text, true, true);
        } catch (Throwable e) {
            // 无法显示对话框时忽略
        }
        return this;
    }

    /**
     * 缓存命中时回调
     */
    public void onCacheSuccess(JSONObject resp) {
    }

    /**
     * 缓存未命中时回调
     */
    public void onCacheFailure() {
    }

    /**
     * 发送缓存消息给主线程
     */
    public void sendCacheResponseMessage(JSONObject response) {
        sendMessage(obtainMessage(23, response));
    }


    @Override
    public void handleMessage(Message msg) {
        try {
            // After the cache case, every message, including 23, still reaches
            // super.handleMessage.
            switch (msg.what) {

                case 23:
                    Object responseCache = msg.obj;
                    if (responseCache == null) {
                        onCacheFailure();
                    } else {
                        onCacheSuccess((JSONObject) responseCache);
                    }
                    break;
            }
            super.handleMessage(msg);
        } catch (Throwable error) {
            // Any Throwable from a callback lands here, with the URL and params recorded for the
            // report.
            String requestParamsStr = "null";
            if (this.requestParams != null) {
                requestParamsStr = this.requestParams.toString();
            }
            // 上报异常及请求信息
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("http_client_url", this.requestUrl);
            hashMap.put("http_client_params", requestParamsStr);
            com.a.a.a.a_2.a(error, hashMap);
            // 提示全局异常
            String failureMessage = "\u7f51\u7edc\u6216\u670d\u52a1\u5668\u6545\u969c\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002";
            showToast(failureMessage);
            // In dev mode the toast is shown first, then the error is rethrown wrapped in a
            // RuntimeException.
            if (Utils.isDev()) {
                // 开发者模式抛出异常帮助定位
                throw new RuntimeException(error);
            }
        }
    }


    @Override
    public Object parseResponse(String content) throws JSONException {
        return super.parseResponse(content);
    }


    private boolean cacheable = false;
    private boolean notifyOnError = true;
    /**
     * The default of -1 is only stored here and is read back through getMaxCacheAge.
     */
    private int maxCacheAge = -1;
    private DHotelRequestParams requestParams;
    private String requestUrl;

    /**
     * 请求成功后按需写入缓存
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        // For example, status 200 sets parsing true, while status 204 sets it false so that
        // onFinish removes the handler at once.
        parsing = statusCode != HttpStatus.SC_NO_CONTENT;

        // 拦截缓存
        if (cacheable) {

            String cacheStamp = null;
            if (requestParams != null) {
                // Requests without params share the empty key for their URL.
                cacheStamp = requestParams.getCacheKey();
            } else {
                cacheStamp = "";
            }
            // The body is stored before super.onSuccess parses it, so it is cached whether or not
            // it is valid JSON.
            RequestCache.getInstance().storeTimestamped(requestUrl, cacheStamp, responseBody);

        }
        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onFailure(Throwable e) {
        // This check comes before the notifyOnError test, so in dev mode it throws even for silent
        // handlers.
        if (Utils.isDev() && e instanceof ClientProtocolException) {
            // 开发者模式抛出异常帮助定位
            throw new RuntimeException(e);
        }

        if (this.notifyOnError) {
            // With notifyOnError off, a failure produces no log and no toast.
            e.printStackTrace();
            // 请求故障，弹出提示
            String failureMessage = "No internet connection";
            showToast(failureMessage);
        }
    }

    public void setExtraData(String requestUrl, DHotelRequestParams requestParams) {
        this.requestParams = requestParams;
        this.requestUrl = requestUrl;
    }

    public DHotelResponseHandler setNotifyOnError(boolean value) {
        this.notifyOnError = value;
        return this;
    }

    public DHotelResponseHandler setMaxCacheAge(int seconds) {
        this.maxCacheAge = seconds;
        return this;
    }

    public int getMaxCacheAge() {
        return this.maxCacheAge;
    }

    public void setCacheable(Boolean cacheable) {
        // A null Boolean throws NullPointerException when it is unboxed.
        this.cacheable = cacheable;

    }

}
