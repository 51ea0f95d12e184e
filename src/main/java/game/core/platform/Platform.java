package game.core.platform;

import android.app.Activity;

import game.core.PlayerData;

/**
 * The game's door to the device: the running activity and the services it offers.
 */
public class Platform {
	public static Activity activity;
	public static PlatformService service;

	public static void init(Activity activity) {
		Platform.activity = activity;
		PlayerData.coins = PlayerData.preferences().getInt("coins", 0);
	}
}
