/*
 * Adds Parcelable support and a compressed-field helper to the library's request parameters.
 * Parceling copies the URL parameters into a Bundle nested under "paramsBundle" in a root Bundle,
 * and the parcel constructor reads them back the same way. saveExtraData and loadExtraData run on
 * that root Bundle after the parameters are handled, and both do nothing here. getCacheKey reuses
 * the parameter string.
 */
package com.android.tiger.net;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.loopj.android.http.RequestParams;
import com.android.tiger.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class DHotelRequestParams extends RequestParams implements Parcelable {
    public DHotelRequestParams() {
        super();
    }

    public DHotelRequestParams(Map<String, String> source) {
        super(source);
    }

    public DHotelRequestParams(String key, String value) {
        super(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将参数字符串作为缓存key
     */
    public String getCacheKey() {
        return getParamString();
    }

    public void loadExtraData(Bundle data) {
        // no-op
    }

    /**
     * 使用gzip+base64压缩请求字段
     *
     * @param source 原文本
     */
    public void putCompressable(String key, String source) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(os);
        BufferedOutputStream bos = new BufferedOutputStream(gos, 2048);
        // The source is encoded with the platform default charset before it is gzipped.
        bos.write(source.getBytes());
        // Closing bos also closes the gzip stream and writes its trailer, so this must happen
        // before toByteArray or the compressed bytes are incomplete.
        bos.close();
        // The value is stored under a suffixed key, so key "q" becomes "q_gz64".
        put(key + "_gz64", new String(Base64.encode(os.toByteArray(), 2)));
        os.close();
    }

    public void saveExtraData(Bundle data) {
        // no-op
    }

    private DHotelRequestParams(Parcel in) {
        this();
        Bundle rootData = Bundle.CREATOR.createFromParcel(in);
        Bundle thisData = rootData.getBundle("paramsBundle");
        for (String key : thisData.keySet()) {
            urlParams.put(key, thisData.getString(key));
        }
        loadExtraData(rootData);
    }

    /**
     * This gives package access to the private parcel constructor, and the byte argument is
     * ignored.
     */
    DHotelRequestParams(Parcel in, byte unused) {
        this(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Bundle thisData = new Bundle();
        for (Map.Entry param : urlParams.entrySet()) {
            thisData.putString((String) param.getKey(), (String) param.getValue());
        }
        Bundle rootData = new Bundle();
        rootData.putBundle("paramsBundle", thisData);
        saveExtraData(rootData);
        rootData.writeToParcel(out, flags);
    }

    public static final Parcelable.Creator CREATOR =
            new RequestParamsCreator();
}
