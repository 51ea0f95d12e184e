/*
 * Main libgdx Android activity. onCreate publishes itself and a ChargeMessageHandler in static
 * fields, installs DeviceInfo as Platform.service, starts the charging session and third-party
 * SDKs, and applies online config overrides to GameConfig. It then builds a layout with the game
 * view and a banner ad over its top-right corner. The banner starts hidden and is later toggled
 * through setAdVisible, which posts to AdVisibilityHandler. Charging results return through
 * onActivityResult, which credits coins or shows a failure message.
 */
package obvetec.main.charging.ads;

import game.core.EntryPoint;
import game.core.GameConfig;
import game.core.PlayerData;
import game.core.platform.Platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.nd.dianjin.DianJinPlatform;
import com.tapjoy.TapjoyConnect;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.game.GameListManager;

import brasaria.android.charging.ChargingSession;

public class RaidenAndroid extends AndroidApplication {
	/**
	 * Set in onCreate and read by DeviceInfo, so it is null until this activity has been created.
	 */
	public static Activity activity;
	public static ChargeMessageHandler chargeHandler;

	public static Handler adVisibilityHandler = new AdVisibilityHandler();
	public static String appId = "YOUR_APP_ID";
	public static AdView adView;

	/**
	 * Encodes visibility as message code 1 (show) or 0 (hide) for AdVisibilityHandler to act on.
	 */
	public static void setAdVisible(boolean visible) {
		adVisibilityHandler.sendEmptyMessage(visible ? 1 : 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// This check runs first, whatever the requestCode: this result code together with the
		// matching QuitApp extra ends the process.
		if (resultCode == 9999&&"tiger".equals(intent.getStringExtra("QuitApp")))
		{
			System.exit(0); 
			return;
		}
		// Results for the charge request code are handled here, and a missing intent is reported
		// as a failure.
		if (requestCode == 334455) {
			if(intent != null){
				int chargingResult = intent.getIntExtra("charging_res",0) ;
				String pbId = intent.getStringExtra("pbid");
				// On success, the purchased item id selects the reward. The first id adds 20
				// coins, saves PlayerData so the purchase persists, and announces it. Result codes
				// other than these two show nothing.
				if( chargingResult == 10000 ){
					if(pbId.equals("ZQXXQZFKJY0101")){
						PlayerData.coins+=20;
						PlayerData.save();
						Platform.service.showMessage("获得了金币×20");
					}else if( pbId.equals("ZQXXQZFKJY0102") ){
						
					}else if( pbId.equals("ZQXXQZFKJY0103") ){
						
					}else if( pbId.equals("ZQXXQZFKJY0104") ){
						
					}
				}
				else if(chargingResult == 10001 )
				{
					Platform.service.showMessage("计费失败");
				}
			}
			else{
				Platform.service.showMessage("计费失败");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		chargeHandler = new ChargeMessageHandler(this);
		Platform.init(this);
		Platform.service = new DeviceInfo();
		GameListManager.showGames(this, 10, appId);
		// The session is restarted with the app label read through DeviceInfo, which is why
		// Platform.service is assigned just before.
		ChargingSession session=new ChargingSession(this,this,"C069","ZQXXQZFKJY01","1",null);
		session.restart(Platform.service.getAppName());
		//TapJoy
		TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		//DianJin
		DianJinPlatform.initialize(this, 12305, "YOUR_DIANJIN_APP_KEY");
		//Umeng
		MobclickAgent.updateOnlineConfig(this);
		// Each online parameter replaces its GameConfig value only when non-empty, so an unset
		// parameter keeps the built-in default.
		String openOfferWall = MobclickAgent.getConfigParams(activity, "openOfferWall");
		String openBannerAd = MobclickAgent.getConfigParams(activity, "openBannerAd");
		String openSNS = MobclickAgent.getConfigParams(activity, "openSNS");
		if(!openOfferWall.equals(""))
		{
			GameConfig.openOfferWall = openOfferWall;
		}
		if(!openBannerAd.equals(""))
		{
			GameConfig.openBannerAd = openBannerAd;
		}
		if(!openSNS.equals(""))
		{
			GameConfig.openSNS = openSNS;
		}
		
		RelativeLayout layout = new RelativeLayout(this);
		
		// Window features must be requested before setContentView, which is called at the end of
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// The game's view is returned instead of being set as content, so it can share the layout
		// with the ad.
		View gameView = initializeForView(new EntryPoint(), false);

		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		// 开始加载广告
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		// The game view is added first, so the ad added after it is drawn on top.
		layout.addView(gameView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(adView, params);
		setContentView(layout);
		// The banner keeps loading in the background but stays hidden until setAdVisible(true) is
		// called.
		setAdVisible(false);
	}
}
