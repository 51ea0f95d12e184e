/*
 * Feeds a list view with one row per TopOrder in the activity's topItems list. getView inflates
 * the row layout only when no recycled view is passed in, looks up its four text views once and
 * stores them in a holder set as the view's tag. A reused view gives its holder back through the
 * tag, and every call then refills the order number, user name, num joined with type, and time.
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

	public TopListAdapter(TopListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// The count is read from activity.topItems on each call, so it follows whatever that list
		// holds when the list view asks.
		return activity.topItems.size();
	}

	@Override
	public final Object getItem(int i) {
		// The position itself is returned, not the TopOrder, so callers that want the record must
		// index topItems.
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		TopOrder info = (TopOrder)activity.topItems.get(i);
		
		TopListViewHolder holder = null;
		// A null view means there is no row to recycle, so only this branch inflates and calls
		// findViewById.
		if(view == null){
			holder = new TopListViewHolder(activity);
    		
    		LayoutInflater inflater = LayoutInflater.from(context);
    		// 2 = layout resources, 5 = id resources
    		view = inflater.inflate(ResourceIdCache.getResourceId(2, "top_list_item"), null);
    		
    		holder.orderNumView = (TextView) view.findViewById(ResourceIdCache.getResourceId(5, "top_item_ordernum"));
    		holder.userNameView = (TextView)view.findViewById(ResourceIdCache.getResourceId(5, "top_item_username"));
			holder.numView = (TextView)view.findViewById(ResourceIdCache.getResourceId(5, "top_item_num"));
			holder.timeView =(TextView)view.findViewById(ResourceIdCache.getResourceId(5, "top_item_time"));
			// Storing the holder as the tag lets the else branch skip all four lookups when the
			// row is reused.
			view.setTag(holder);
    	}else{
    		holder = (TopListViewHolder)view.getTag();
    	}
    	holder.orderNumView.setText(info.orderNum);
    	holder.userNameView.setText(info.userName);
    	holder.numView.setText(info.num+info.type);
    	holder.timeView.setText(info.time);
		return view;
	}
}
