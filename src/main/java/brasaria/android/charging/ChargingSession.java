/*
 * Public entry point for starting a charge. Both constructors store the caller's codes, turn an
 * empty customCode into null, default userCode to "1", and apply the encrypted ChargConfig asset
 * to static settings in ChargeHelper and Brasaria_ChargingActivity. startCharging copies the
 * session fields into ChargeHelper statics, collects device, SIM and network state, creates a new
 * session key, builds the charging URL and hands it to a new ChargingFlow with action 1. restart
 * and queryOrders each run one of the two task objects on a new thread; dialogType, the dialog
 * texts and handler are public for those tasks and DialogHandler.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import crypto.DesCrypto;
import logging.Logger;

/**
 * 对外计费调用
 */
public class ChargingSession {	
	Activity activity;
	Context context;
	String chargeCode;
	String productId;
	String pbId;
	String customCode;
	private String payCode;
	private String itemName; 
	private String gameUrl;
	private String gameId;
	public String negativeText;
	public String dialogMessage;
	public String positiveText;
	/**
	 * Both tasks are created once per session with this session as host; every restart or
	 * queryOrders call starts a new thread on the same Runnable instance.
	 */
	private Runnable orderQueryTask = new OrderQueryTask(this);
	private Runnable uploadTask = new ChargeDataUploadTask(this);
	public int dialogType = 0;
	public Handler handler = new DialogHandler(this);
	
	/**
	 * Set by queryOrders before the query thread starts, so the task sees the callback passed in
	 * that call.
	 */
	ResultCallback callback;

	public ChargingSession(Activity activity, Context context, String customCode, String deviceCode, String userCode,  String dataUrl) {
		this.activity = activity;
		this.context = context;
    	// An empty customCode becomes null so startCharging falls back to readClientConfig; a null
    	// customCode stays null and gets the same fallback.
    	if ("".equals(customCode)) {
    		this.customCode = null;
    	}else{
    		this.customCode = customCode;
    	}
    	this.productId = deviceCode;
    	// A null or empty userCode is replaced with "1".
    	if ((userCode != null)&&(!"".equals(userCode))) {
    		this.chargeCode = userCode;
    	}else{
    		this.chargeCode = "1";
    	}
    	this.payCode = dataUrl;
    	// The config asset is optional; when it cannot be read, the static defaults stay in force.
    	String payConfig = ChargeHelper.readDecryptedAsset(context, "ChargConfig","CHANGE_ME_DES_KEY");
    	if (payConfig != null) {
    		parseConfig(payConfig);
    	}	
	}
	
    /**
     * Unlike the first constructor, this one fills pbId, itemName, gameUrl and gameId; with the
     * first one they stay null, and string concatenation puts "null" into the pb, gs and gu URL
     * parameters.
     */
    public ChargingSession(Activity activity, Context context, String deviceCode, String pbId, String customCode, String itemName, String gameUrl, String gameId, String userCode, String dataUrl){
    	this.activity = activity;
    	this.context = context;
    	this.productId = deviceCode;
    	this.pbId = pbId;
    	if ("".equals(customCode)) {
    		this.customCode = null;
    	}else{
    		this.customCode = customCode;
    	}
    	this.itemName = itemName;
    	this.gameUrl = gameUrl;
    	this.gameId = gameId;
    	if ((userCode != null)&&(!"".equals(userCode))) {
    		this.chargeCode = userCode;
    	}else{
    		this.chargeCode = "1";
    	}
    	this.payCode = dataUrl;
    	String payConfig = ChargeHelper.readDecryptedAsset(context, "ChargConfig","CHANGE_ME_DES_KEY");
    	if (payConfig != null) {
    		parseConfig(payConfig);
    	}  	
    }
    
    /**
	 * 读取配置信息
	 * @param properties 配置文件
	 * @param key 键
	 * @return 键值
	 */
	private String readProperty(Properties properties, String key) {
		String temp = properties.getProperty(key);
		if (temp == null)
			return null;
		try {
			temp = new String(temp.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 解析支付配置信息
	 * @param text 配置信息
	 */
	private void parseConfig(String text) {
		String temps;
		Properties properties = new Properties();
		try {
			properties.load(new ByteArrayInputStream(text.getBytes()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the exact strings "true" and "false" change a flag; any other value leaves the
		// current setting.
		temps = readProperty(properties, "netprotocol");
		if (temps != null) {
			if (temps.equals("true")) {
				ChargeHelper.useNetProtocol = true;
			}else if (temps.equals("false")) {
				ChargeHelper.useNetProtocol = false;
			}
		}
		Logger.log("msg", "UseNetProtocol == " + ChargeHelper.useNetProtocol);
		
		// String settings override the defaults only when the key is present.
		temps = readProperty(properties, "charg_url");
		if (temps != null) {
			Brasaria_ChargingActivity.chargingUrl = temps;
		}
		Logger.log("msg", "charging URL == " + Brasaria_ChargingActivity.chargingUrl);		

		temps = readProperty(properties, "mecharging");
		if (temps != null) {
			if (temps.equals("true")) {
				ChargeHelper.useMeCharging = true;
			} else if (temps.equals("false")) {
				ChargeHelper.useMeCharging = false;
			}
		}
		Logger.log("msg", "UseMeCharging == " + ChargeHelper.useMeCharging);		
		
		temps = readProperty(properties, "data_url");
		if (temps != null) {
			ChargeHelper.billingUrl = temps;
		}
		Logger.log("msg", "UpData_Url == " + ChargeHelper.billingUrl);
		
		temps = readProperty(properties, "synokinfo_url");
		if (temps != null) {
			ChargeHelper.resupplyUrl = temps;
		}
		Logger.log("msg", "UpSynokInfoUrl == " + ChargeHelper.resupplyUrl);
	}
	
	/**
	 * 开始计费
	 */
	public void startCharging() {				
		// The progress dialog is shown first; this method does not close it.
		ChargeHelper.showProgressDialog(context, "", "准备中，请稍等...", true);
		
		ChargeHelper.itemName = itemName;
		ChargeHelper.userCode = chargeCode;
		ChargeHelper.deviceCode = productId;
		ChargeHelper.pbId = pbId;
		ChargeHelper.customCode = customCode;
		// gameUrl is stored as ChargeHelper.productId and gameId as ChargeHelper.payCode; these
		// become the gs and gu URL parameters.
		ChargeHelper.productId = gameUrl;
		ChargeHelper.payCode = gameId;
		ChargeHelper.isTest = false;
		ChargeHelper.startNetworkListening(context);
		ChargeHelper.chargeStep = 0;
		//判断当前是否为平板
		ChargeHelper.isTablet = ChargeHelper.isLargeScreen(context) && ChargeHelper.isNoPhoneType(context);
		Logger.log("info", "isTabletDevice == " + ChargeHelper.isTablet);
		//获取SIM卡类型
		ChargeHelper.simType = ChargeHelper.getSimOperatorType(context);
		Logger.log("info", "SimType == " + ChargeHelper.simType);
		ChargeHelper.requestParams = ChargeHelper.buildRequestParams(context);
		//获取网络连接信息
		ChargeHelper.netState = ChargeHelper.getNetworkType(context);
		Logger.log("info", "NetState == " + ChargeHelper.netState);		
		//生成加密密钥
		ChargeHelper.secretKey = ChargeHelper.createSecretKey();			
		String cpcode = ChargeHelper.customCode != null ? ChargeHelper.customCode : ChargeHelper.readClientConfig(context);
		String secretKey = DesCrypto.encryptDes(ChargeHelper.secretKey, "CHANGE_ME_DES_KEY");
		String url = Brasaria_ChargingActivity.chargingUrl + "?pd=" + ChargeHelper.deviceCode + "&pb=" + ChargeHelper.pbId + "&cd=" + cpcode + "&chargtype=0" +"&gs=" + ChargeHelper.productId + "&gu=" + ChargeHelper.payCode + "&dk=" + secretKey + "&csv=yilian_alipay";
		Logger.log("info", "charging_key == " + url);	
		// isPending is raised before the flow starts, so it is already true for anything the flow
		// runs.
		ChargeHelper.isPending = true;
		new ChargingFlow(activity, context).startWithProtocol(1, url, this);	
	}    
    
	/**
	 * 重新发送计费
	 */
	public void restart(String key){
		// Chained assignment sets all five counters to 0 before the upload thread starts; key is
		// not used.
		ChargeHelper.gameStatus = ChargeHelper.chargeOkCount = ChargeHelper.chargeFailCount = ChargeHelper.networkState = ChargeHelper.chargeConfirmCount = 0;
		Thread upload = new Thread(uploadTask);
        upload.start();
    }

	/**
	 * 查询未完成的订单，结果交给回调
	 */
	public void queryOrders(ResultCallback callback) {
		this.callback = callback;
		new Thread(orderQueryTask).start();
	}
}
