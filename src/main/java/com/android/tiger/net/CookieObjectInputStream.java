package com.android.tiger.net;

import com.a.a.b.m;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class CookieObjectInputStream extends ObjectInputStream {

    /**
     * The store argument is not used.
     */
    CookieObjectInputStream(DHotelPersistentCookieStore dHotelPersistentCookieStore,
                            InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected final ObjectStreamClass readClassDescriptor() throws IOException,
            ClassNotFoundException {
        // Any stored class name containing "SerializableCookie" is replaced by m's descriptor, so
        // such data reads back as m.
        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
        String name = resultClassDescriptor.getName();
        if (name.contains("SerializableCookie")) {
            resultClassDescriptor = ObjectStreamClass.lookup(m.class);
        }
        return resultClassDescriptor;
    }
}
