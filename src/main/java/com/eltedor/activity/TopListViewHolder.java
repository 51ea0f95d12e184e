/*
 * Holds the four row TextViews so recycled list rows skip repeated findViewById lookups.
 */
package com.eltedor.activity;

import android.widget.TextView;

final class TopListViewHolder{
	TextView orderNumView;
	TextView userNameView;
	TextView numView;
	TextView timeView;

	TopListViewHolder(TopListActivity activity) {}
}
