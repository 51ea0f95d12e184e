package game.core;

/**
 * Switches the online parameters can turn on ("1") or off ("0").
 */
public class GameConfig {
	public static String openOfferWall = "0";
	public static String openBannerAd = "0";
	public static String openSNS = "0";
}
