/*
 * Shows the TopOrder entries in the activity's topItems list as ListView rows. getView inflates a
 * row layout found by name through ResourceIdCache, keeps its four text views in a
 * TopListViewHolder set as the view's tag, and reuses that tag when the list passes back a
 * recycled row.
 */
package com.eltedor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedor.model.TopOrder;
import com.eltedor.game.ResourceIdCache;

final class TopListAdapter extends BaseAdapter {
	private Context context;
	private TopListActivity activity;

	public TopListAdapter(TopListActivity activity1, Context context1) {
		activity = activity1;
		context = context1;
	}

	@Override
	public final int getCount() {
		// Reads the activity's list on every call, so the count follows that list's current size.
		int i = activity.topItems.size();
		return i ;
	}

	@Override
	public final Object getItem(int i) {
		int  o = i;
		return  o;
	}

	@Override
	public final long getItemId(int i) {
		long l = i;
		return l;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// The cast assumes every element of topItems is a TopOrder; any other type throws
		// ClassCastException here.
		TopOrder info = (TopOrder)activity.topItems.get(i);
		
		TopListViewHolder h = null;
		if(view == null){
			h = new TopListViewHolder(activity);
    		
    		LayoutInflater mInflater = LayoutInflater.from(context);
    		// 2 = layout resources, 5 = id resources
    		view = mInflater.inflate(ResourceIdCache.getResourceId(2, "top_list_item"), null);
    		
    		h.orderNumView = (TextView) view.findViewById(ResourceIdCache.getResourceId(5, "top_item_ordernum"));
    		h.userNameView = (TextView)view.findViewById(ResourceIdCache.getResourceId(5, "top_item_username"));
			h.numView = (TextView)view.findViewById(ResourceIdCache.getResourceId(5, "top_item_num"));
			h.timeView =(TextView)view.findViewById(ResourceIdCache.getResourceId(5, "top_item_time"));
			view.setTag(h);
    	}else{
    		h = (TopListViewHolder)view.getTag();
    	}
    	h.orderNumView.setText(info.orderNum);
    	h.userNameView.setText(info.userName);
    	// num and type are joined with no separator, so num "12" and type "pts" show as "12pts".
    	h.numView.setText(info.num+info.type);
    	h.timeView.setText(info.time);
		return view;
	}
}
