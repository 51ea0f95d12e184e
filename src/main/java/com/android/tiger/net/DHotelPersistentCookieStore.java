/*
 * Persists cookies as strings. encodeCookie Java-serializes a SerializableCookie and
 * Base64-encodes the bytes. decodeCookie reverses both steps, reading through
 * CookieObjectInputStream so that stored names containing SerializableCookie resolve to the local
 * class. The two methods must stay symmetric, because decodeCookie expects exactly the format that
 * encodeCookie produces.
 */
package com.android.tiger.net;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.SerializableCookie;
import com.android.tiger.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

import org.apache.http.cookie.Cookie;

/**
 * 支持保存Serializable对象,序列化后使用base64编码
 */
public class DHotelPersistentCookieStore extends PersistentCookieStore {
    public DHotelPersistentCookieStore(Context context) {
        super(context);
    }

    @Override
    protected final String encodeCookie(SerializableCookie cookie) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // If writeObject throws, the trace is printed and whatever bytes already reached os
            // are still encoded and returned.
            new ObjectOutputStream(os).writeObject(cookie);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(os.toByteArray(), 0));
    }

    @Override
    protected final Cookie decodeCookie(String encodedCookie) {
        // This stays null when reading throws an IOException or ClassNotFoundException, so such
        // strings decode to null.
        Cookie cookie = null;
        byte[] bs = Base64.decode(encodedCookie);
        ByteArrayInputStream is = new ByteArrayInputStream(bs);
        try {
            // The custom stream maps stored class names containing "SerializableCookie" onto SerializableCookie, so
            // such data casts to it.
            SerializableCookie serializableCookie = (SerializableCookie) new CookieObjectInputStream(this, is).readObject();
            cookie = serializableCookie.getCookie();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cookie;
    }
}
