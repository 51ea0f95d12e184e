package game.core.platform;

public interface PlatformService {
	void showMessage(String message);

	void requestCharge(String name, String desc, String price, String payCode, String channelSN, String param1, String param2, String param3);

	String getAppName();

	boolean isChineseUser();
}
