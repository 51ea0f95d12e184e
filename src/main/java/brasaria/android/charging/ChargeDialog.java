/*
 * Shows the mobile-bill payment window. showDialog sets the layout, and for window type 1001
 * initMobileView fills a spinner with one entry per ChargeInfoParser.chargeGroups element and
 * wires the confirm and exit buttons; setPosition then applies the animation and offset before
 * show. SpinnerSelectListener writes the chosen position back into selectedIndex and, for spinner
 * type 2001, calls updateTip, which rebuilds the tip from that group and the price decrypted with
 * ChargeHelper.secretKey. context and selectedIndex are package-visible so the listeners can read
 * them. The back key opens the cancel-payment prompt instead of closing the window.
 */
package brasaria.android.charging;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import crypto.DesCrypto;
import logging.Logger;

/**
 * 自定义充值提示框
 */
public class ChargeDialog extends Dialog{		
	
	Context context;
	/**
	 * Window type passed to showDialog; 1001 selects the mobile view and also drives onKeyDown.
	 */
	private int action=0;
	private int dialogType;
	private Window window = null;
	/**
	 * 1, 2 or 3 pick a window animation style in setPosition; any other value keeps the theme's
	 * default animation.
	 */
	private int animType = 0;
    /**
     * Index into ChargeInfoParser.chargeGroups, written by SpinnerSelectListener and broadcast by
     * ConfirmClickListener.
     */
    int selectedIndex = 0;    
	
	protected ChargeDialog(Context context, int theme){
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * 初始化下拉列表
	 * @param resId 组件ID
	 * @param dataSource 数据
	 * @param responseCode 下拉列表类型标识
	 */
	private void setupSpinner(int resId, String[] dataSource, int responseCode) {
		// Layouts are looked up by name at runtime through ResourceUtil, so the host app must ship
		// a layout with exactly this name.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, ResourceUtil.getResourceId(context, "brasaria_chargtype_list_item", "layout"), dataSource);
		Spinner spinner = (Spinner) findViewById(resId);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayAdapter);
		// The listener keeps responseCode so that only the 2001 spinner refreshes the tip on
		// selection.
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, responseCode));
	}
	
	/**
	 * 初始化话费支付窗口
	 */
	private void initMobileView() {		
		// Resets to the first group before updateTip reads chargeGroups[selectedIndex], so
		// ChargeInfoParser.parse must already have produced at least one group.
		selectedIndex = 0;
		updateTip();
		String[] spinnerDataSource = new String[ChargeInfoParser.chargeGroups.length];
		for (int i = 0; i < spinnerDataSource.length; i++) {
			// Labels are 1-based while spinner positions stay 0-based: three groups show "话费支付1"
			// to "话费支付3" at positions 0 to 2.
			spinnerDataSource[i] = "话费支付" + (i + 1);
		}
		dialogType = 2001;
		setupSpinner(ResourceUtil.getResourceId(context, "spinner_mobile", "id"), spinnerDataSource, dialogType);
		// m_con
		Button mconBtn = (Button) findViewById(ResourceUtil.getResourceId(context, "brasaria_mobile_button_confirm", "id"));
		mconBtn.setOnClickListener(new ConfirmClickListener(this));
		//m_exit
		Button mexitBtn = (Button) findViewById(ResourceUtil.getResourceId(context, "brasaria_mobile_button_exit", "id"));
		mexitBtn.setOnClickListener(new CancelClickListener(this));
	}
	
	final void updateTip() {
		// PRICE arrives DES-encrypted in the server reply; it is decrypted with the session key
		// that ChargingSession.startCharging created.
		String payCount = DesCrypto.decryptDes(ChargeHelper.encryptedPrice, ChargeHelper.secretKey);
		String msg = "温馨提示：您本次将使用" + ChargeInfoParser.chargeGroups[selectedIndex].getCue() + "计费代码购买道具["
				+ ChargeHelper.itemName + "]，扣除信息费" + payCount+ "元";
		TextView mobilTip = (TextView) findViewById(ResourceUtil.getResourceId(context, "brasaria_textView_mobile_tip", "id"));
		mobilTip.setText(msg);
	}

	/**
	 * 关闭窗口
	 */
	public void closeDialog() {
		dismiss();
	}
	
	/**
	 * 设置显示的位置
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	public void setPosition(int x, int y) {
		window = getWindow();
		// Animation must be set on the window before show is called for it to take effect on this
		// appearance.
		if (animType == 1) {
			window.setWindowAnimations(ResourceUtil.getResourceId(context, "dialogWindowAnim", "style")); // 添加动画
		}else if (animType == 2) {  
			window.setWindowAnimations(ResourceUtil.getResourceId(context, "dialogWindowAnim_left", "style")); //从左往右显示
		}else if(animType == 3)  {
			window.setWindowAnimations(ResourceUtil.getResourceId(context, "dialogWindowAnim_right", "style")); //从右往左显示
		}
		// Reading the current attributes and writing them back keeps every other layout setting
		// while only x and y change.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}
	
	/**
	 * 显示窗口
	 * @param layid 布局Id
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param winType 窗口类型
	 * @param aType 动画类型
	 */
	public void showDialog(int layid, int x, int y, int winType, int aType) {
		// setContentView must come first, because initMobileView and updateTip look their views up
		// in this layout.
		setContentView(layid);
		action = winType;
		animType = aType;
		// Only type 1001 builds a view; other types show the layout unwired.
		switch (action) {
		case 1001:			
			initMobileView();
			break;
		}
		setPosition(x, y);
		Logger.log("info", "dialog is show!!!");
		show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("info", "dialog is oncreate!!!");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always opens the confirmation prompt (dialog type 3), and returning true keeps
			// the key from dismissing this window.
			if (action == 1001) {
				ChargeHelper.showChargeDialog(context, "付费提示！", "确定取消支付？",
						"是", "否", 3);
			} else {
				ChargeHelper.showChargeDialog(context, "付费提示！", "确定取消支付？",
						"是", "否", 3);
			}
			Logger.log("info", "Brasaria_ShowDialog is onKeyDown   code == back");
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		Logger.log("info", "dialog is onStop!!!");
		System.gc();
		super.onStop();
	}
}
