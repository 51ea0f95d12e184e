/*
 * Loads a contact's photo by building the contact URI from the numeric id and decoding the photo
 * stream from the content resolver. Nothing is cached, so isFromCache is always false.
 */
package com.android.tiger.image;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import java.io.InputStream;

/**
 * Fetches a bitmap based off of a contact ID
 * 
 */
public final class ContactImage implements SmartImage {

	private long contactId;

	public ContactImage(long contactId) {
		this.contactId = contactId;
	}

	@Override
	public final Bitmap getBitmap(Context context) {
		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(
						context.getContentResolver(),
						ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI,
								contactId));
		// A contact without a photo gives a null stream, which becomes a null bitmap.
		return input == null ? null : BitmapFactory.decodeStream(input);
	}

	@Override
	public final String getImageKey() {
		return "ContactImage_" + contactId;
	}

	@Override
	public final boolean isFromCache() {
		return false;
	}

}
