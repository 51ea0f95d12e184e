/*
 * Deserializes objects while rewriting class descriptors as they are read. Any stored descriptor
 * whose class name contains "SerializableCookie" is swapped for the local SerializableCookie
 * descriptor before the stream resolves the class. Other descriptors pass through unchanged.
 */
package com.android.tiger.net;

import com.loopj.android.http.SerializableCookie;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class CookieObjectInputStream extends ObjectInputStream {

    CookieObjectInputStream(DHotelPersistentCookieStore store,
                            InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected final ObjectStreamClass readClassDescriptor() throws IOException,
            ClassNotFoundException {
        // Any stored class name containing "SerializableCookie" is replaced by SerializableCookie's
        // descriptor, so such data reads back as SerializableCookie.
        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
        // The match is a substring test, so any name that merely contains the text is redirected
        // too.
        String name = resultClassDescriptor.getName();
        if (name.contains("SerializableCookie")) {
            resultClassDescriptor = ObjectStreamClass.lookup(SerializableCookie.class);
        }
        return resultClassDescriptor;
    }
}
