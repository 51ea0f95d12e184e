/*
 * Feeds the activity's accumulated games list to the ListView. Rows are inflated from
 * game_list_item only when no recycled view is given, and a GameViewHolder stored in each row's
 * tag keeps its looked-up views. Every bind loads the logo over a default icon, renders the
 * description as HTML and attaches a DownloadClickListener for that row's game.
 */
package com.eltedor.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.tiger.image.SmartImageView;
import com.android.tiger.image.WebImage;
import com.eltedor.game.ResourceIdCache;
import com.eltedor.model.GameInfo;

final class GameListAdapter extends BaseAdapter {

	GameListActivity activity;
	private Context context;

	public GameListAdapter(GameListActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {return activity.games.size();}

	@Override
	public Object getItem(int position) {return position;}

	@Override
	public long getItemId(int position) {return position;}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GameViewHolder holder = null;
		final GameInfo game = (GameInfo) activity.games.get(position);

		if (convertView == null) {
			holder = new GameViewHolder(activity);
			convertView =LayoutInflater.from(context).inflate(ResourceIdCache.getResourceId(2, "game_list_item"), null);
			holder.imageView = (SmartImageView) convertView.findViewById(ResourceIdCache.getResourceId(5, "game_icon"));
			holder.nameText = (TextView) convertView.findViewById(ResourceIdCache.getResourceId(5, "name"));
			holder.descriptionText = (TextView) convertView.findViewById(ResourceIdCache.getResourceId(5, "descrption"));
			holder.downButton = (Button) convertView.findViewById(ResourceIdCache.getResourceId(5, "down_btn"));
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no findViewById calls are repeated.
			holder = (GameViewHolder) convertView.getTag();
		}
		
		Integer resDef = ResourceIdCache.getResourceId(1, "def_icon");
		
		holder.imageView.setImage(new WebImage(game.getLogoUrl()),resDef);
		holder.nameText.setText(game.getName());
		holder.descriptionText.setText(Html.fromHtml(game.getDescription()));
		// A new listener is set on every bind, because a recycled row may now show a different
		// game.
		holder.downButton.setOnClickListener(new DownloadClickListener(this, game));

		return convertView;
	}
}
