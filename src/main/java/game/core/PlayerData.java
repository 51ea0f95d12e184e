package game.core;

import android.content.Context;
import android.content.SharedPreferences;

import game.core.platform.Platform;

/**
 * The player's coins, kept in the preferences for the next start.
 */
public class PlayerData {
	public static int coins = 0;

	public static SharedPreferences preferences() {
		return Platform.activity.getSharedPreferences("PlayerData", Context.MODE_PRIVATE);
	}

	public static void save() {
		preferences().edit().putInt("coins", coins).commit();
	}
}
