/*
 * Full-screen activity that runs a payment flow through broadcasts it sends to itself. onCreate
 * registers a ChargingReceiver for the SEND_CHARGING_ACTIVITY action. It then broadcasts the first
 * step: open the mobile charging UI if ChargeInfoParser.chargeGroups is already loaded, or else
 * report a protocol or network failure. The receiver does all later work and ends by running
 * finishRunnable, which hands resCode back to the caller. onDestroy unregisters the receiver and
 * clears the shared ChargeHelper and ChargeInfoParser state, so each launch starts from scratch.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import logging.Logger;

public class Brasaria_ChargingActivity extends Activity {
	/**
	 * Base address of the protocol request; ChargingReceiver appends the query string to it when
	 * it handles START_GETPROTOCOL.
	 */
	public static String chargingUrl = "http://billing.example:8080/Billingcentre/jsp/billing.jsp"; 
	ChargeDialog chargingDialog;
	/**
	 * Set by ChargingReceiver on CLOSE_ACTIVITY and returned by ChargingFinisher; 10000 is counted
	 * as a success, 10001 as a failure, and any other value is not counted.
	 */
	int resCode = 0;
	public static int screenWidth, screenHeight;
	/**
	 * When true, a 10001 result is returned without raising the saved failure count.
	 */
	boolean mainTipCancel = false;
	/**
	 * Built at field initialisation with a reference to this activity, so it can change resCode,
	 * mainTipCancel and chargingDialog directly.
	 */
	private BroadcastReceiver chargingReceiver = new ChargingReceiver(this);
	Runnable finishRunnable = new ChargingFinisher(this);
	
	private void registerChargingReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		// From API 33 the NOT_EXPORTED flag limits delivery to broadcasts from this app; older
		// versions take no flag argument.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			this.registerReceiver(chargingReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			this.registerReceiver(chargingReceiver, intentFilter);
	}
	
	/**
	 * The dialog is closed and dropped only while it is showing; a dialog that exists but is
	 * hidden keeps its reference.
	 */
	final void dismissDialog() {
		if((chargingDialog != null) && chargingDialog.isShowing()) {
			chargingDialog.closeDialog();
			chargingDialog = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.log("info", "onConfigurationChanged!!!");
		// Re-read on every configuration change because the width and height swap when the device
		// rotates.
		DisplayMetrics metrics = this.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both default to false when there are no extras, so a plain launch takes the non-SMS
		// branch.
		boolean isOnlySms = false, isHttpError = false;
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		DisplayMetrics metrics = this.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Registration must come before the broadcasts below, or the first step would be sent
		// before anything is listening.
		registerChargingReceiver();
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			isOnlySms = extras.getBoolean("only_sms");
			Logger.log("info", "only_sms == " + isOnlySms);
			isHttpError = extras.getBoolean("httperror");
			Logger.log("info", "httperror == " + isHttpError);
		}
		// SMS-only mode clears chargeTypes and then picks a failure cause. For example, only_sms
		// true, no chargeGroups, httperror false and useNetProtocol true gives SETNET_FAIL, which
		// shows the network-settings dialog.
		if(isOnlySms) {
			ChargeInfoParser.chargeTypes = null;
			if(ChargeInfoParser.chargeGroups != null) {
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				// The receiver opens the UI only if ChargeHelper.isPending is already true,
				// because this intent does not set getextra.
				intent.putExtra("animtype", 1);
				intent.putExtra("action", "brasaria.android.action.GO_MOBILE_CHARGING_UI");
				sendBroadcast(intent);
			} else {
				// GETPROTOCOL_FAIL is acted on only while ChargeHelper.isPending is true.
				if(isHttpError || !ChargeHelper.useNetProtocol) {
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
					sendBroadcast(intent);
				} else {
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
					sendBroadcast(intent);
				}
			}
		} else {
			// Outside SMS-only mode, a missing chargeGroups is always reported as a protocol
			// failure, with no network check.
			if(ChargeInfoParser.chargeGroups != null) {
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("animtype", 1);
				intent.putExtra("action", "brasaria.android.action.GO_MOBILE_CHARGING_UI");
				sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				sendBroadcast(intent);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		Logger.log("info", "Brasaria_ChargingActivity is destroyed");
		Logger.log("info", ":::::::::::::::::::::::::::::::::::::::::::");
		// Done first so no late broadcast reaches an activity that is being torn down; the
		// receiver was registered once, in onCreate.
		this.unregisterReceiver(chargingReceiver);
		ChargeHelper.stopNetworkListening();
		this.dismissDialog();
		ChargeInfoParser.reset();
        System.gc();
        super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Back does not leave the activity. It opens a dialog (id 3) asking whether to cancel the
		// payment, and Search and Menu are swallowed.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			ChargeHelper.showChargeDialog(this, "付费提示！", "确定取消支付？", "是", "否", 3);
			isHandled = true;
			Logger.log("info", "Brasaria_ChargingActivity is onKeyDown   code == back");
		} else {
			if(keyCode == KeyEvent.KEYCODE_SEARCH)
				isHandled = true;
			else if(keyCode == KeyEvent.KEYCODE_MENU)
				isHandled = true;
			else
				isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
