package com.android.tiger.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * The Class NoUnderlineUrlSpan.
 */
final class NoUnderlineUrlSpan extends URLSpan {
	
	/**
	 * Instantiates a new no underline url span.
	 * 
	 * @param url
	 *            the url
	 */
	public NoUnderlineUrlSpan(String url) {
		super(url);
	}

	/**
	 * Update draw state.
	 * 
	 * @param paint
	 *            the paint
	 */
	@Override
	final public void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);
		// Must follow the super call, which applies link color and underline. This turns the
		// underline back off.
		paint.setUnderlineText(false);
	}

}
