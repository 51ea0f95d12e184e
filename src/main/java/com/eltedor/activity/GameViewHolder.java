/*
 * Holds one list row's looked-up views and is stored as the row's tag, so GameListAdapter can
 * rebind without findViewById.
 */
package com.eltedor.activity;

import android.widget.Button;
import android.widget.TextView;

import com.android.tiger.image.SmartImageView;

final class GameViewHolder {

	SmartImageView imageView; // 游戏图像图片
	TextView nameText; // 游戏名
	Button downButton; // download button
	TextView descriptionText; // 描述
	
	GameViewHolder(GameListActivity activity) {
	}
}
