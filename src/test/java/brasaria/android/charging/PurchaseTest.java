package brasaria.android.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.TextView;

import brasaria.android.sms.SmsSender;

import game.core.PlayerData;

import obvetec.main.charging.ads.AppTestBase;
import obvetec.main.charging.ads.R;
import obvetec.main.charging.ads.RaidenAndroid;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;

public class PurchaseTest extends AppTestBase {
	private static ChargeDialog chargeDialog() throws Exception {
		Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChargeDialog && ShadowDialog.getLatestDialog().isShowing());
		return (ChargeDialog) ShadowDialog.getLatestDialog();
	}

	private static AlertDialog alert(String message) throws Exception {
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(Dialog dialog, int id) throws Exception {
		dialog.findViewById(id).performClick();
		Device.waitFor(() -> true);
	}

	@Test
	public void purchaseEndsInCoinsKeptOrderPlacedAndSyncReported() throws Exception {
		RaidenAndroid app = startApp();
		int coins = PlayerData.coins;
		ActivityController<Brasaria_ChargingActivity> charging = requestCharge(app, "ZQXXQZFKJY0101");
		ChargeDialog dialog = chargeDialog();
		String tip = ((TextView) dialog.findViewById(R.id.brasaria_textView_mobile_tip)).getText().toString();
		assertTrue(tip, tip.contains("[金币×20]") && tip.endsWith("扣除信息费2元"));

		click(dialog, R.id.brasaria_mobile_button_confirm);
		answerSms("ZQ0101A", Activity.RESULT_OK);
		answerSms("ZQ0101B", Activity.RESULT_OK);
		alert("支付成功！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		returnResult(app, charging);
		Device.waitFor(() -> true);

		assertEquals(coins + 20, PlayerData.coins);
		assertEquals("获得了金币×20", ShadowToast.getTextOfLatestToast());
		String ssid = ChargeHelper.ssid;
		assertTrue(billing.syncReports.contains(ssid + " ZQXXQZFKJY0101"));
		String[][] orders = new SsidInfoStore().queryInfo(app, "支付失败", "下单成功", "ZQXXQZFKJY01", "1");
		assertEquals(ssid, orders[orders.length - 1][1]);
		assertEquals("ZQXXQZFKJY0101", orders[orders.length - 1][4]);
		assertEquals("2", orders[orders.length - 1][5]);

		PlayerData.coins = 0;
		startApp();
		assertEquals(coins + 20, PlayerData.coins);
	}

	@Test
	public void cancelEndsInFailureMessage() throws Exception {
		RaidenAndroid app = startApp();
		ActivityController<Brasaria_ChargingActivity> charging = requestCharge(app, "ZQXXQZFKJY0101");
		chargeDialog();
		charging.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		alert("确定取消支付？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		returnResult(app, charging);
		Device.waitFor(() -> true);
		assertEquals(10001, resultOf(charging.get()).getIntExtra("charging_res", 0));
		assertEquals("计费失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkEndsInNetworkDialogThatOpensSettings() throws Exception {
		RaidenAndroid app = startApp();
		Device.setNetwork(false);
		ActivityController<Brasaria_ChargingActivity> charging = requestCharge(app, "ZQXXQZFKJY0101");
		alert("移动网络不存在！请开启WIFI或开启移动网络数据访问功能！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.waitFor(() -> shadowOf(charging.get()).peekNextStartedActivity() != null);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(charging.get()).getNextStartedActivity().getAction());
	}

	@Test
	public void phoneWithoutMobileRadioAndWifiOffEndsInNetworkDialog() throws Exception {
		RaidenAndroid app = startApp();
		Device.setNetwork(false);
		removeMobileRadio();
		requestCharge(app, "ZQXXQZFKJY0101");
		alert("移动网络不存在！请开启WIFI或开启移动网络数据访问功能！");
	}

	@Test
	public void serverDownEndsInInitFailure() throws Exception {
		RaidenAndroid app = startApp();
		billing.stop();
		requestCharge(app, "ZQXXQZFKJY0101");
		alert("初始化失败，请稍后重试！");
		billing = new stubs.BillingServer("stubs/server/billing-items.txt");
	}

	@Test
	public void payCodeTheServerRefusesEndsInInitFailureWithNoSms() throws Exception {
		RaidenAndroid app = startApp();
		requestCharge(app, "ZQXXQZFKJY0199");
		alert("初始化失败，请稍后重试！");
		assertFalse(ShadowDialog.getLatestDialog() instanceof ChargeDialog);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void failedSendShowsSmsFailureAndRetrySendsOnlyTheRest() throws Exception {
		RaidenAndroid app = startApp();
		requestCharge(app, "ZQXXQZFKJY0101");
		ChargeDialog dialog = chargeDialog();
		click(dialog, R.id.brasaria_mobile_button_confirm);
		answerSms("ZQ0101A", Activity.RESULT_OK);
		answerSms("ZQ0101B", SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		alert("支付过程中有短信未发送成功，您可以返回后重试，发送成功的短信将不会被重复发送！")
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		click(dialog, R.id.brasaria_mobile_button_confirm);
		answerSms("ZQ0101B", Activity.RESULT_OK);
		alert("支付成功！");
		assertEquals(2, billing.syncReports.size());
	}

	@Test
	public void twoSmsAtOnceEachGetOnlyTheirOwnResultWhateverItsCode() throws Exception {
		Activity app = startApp();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		SmsSender first = new SmsSender("10660001", "A", "");
		first.send(app);
		PendingIntent firstSent = sms.getLastSentTextMessageParams().getSentIntent();
		SmsSender second = new SmsSender("10660002", "B", "");
		second.send(app);
		firstSent.send(app, Activity.RESULT_OK, null);
		Device.waitFor(() -> first.sendFinished);
		assertTrue(first.sendSucceeded);
		assertFalse(second.sendFinished);
		answerSms("B", SmsManager.RESULT_ERROR_LIMIT_EXCEEDED);
		Device.waitFor(() -> second.sendFinished);
		assertFalse(second.sendSucceeded);
	}

	@Test
	public void sessionDialogOpensWirelessSettingsFor2000() throws Exception {
		RaidenAndroid app = startApp();
		ChargingSession session = new ChargingSession(app, app, "C069", "ZQXXQZFKJY01", "1", null);
		session.dialogMessage = "网络未连接";
		session.positiveText = "设置";
		session.negativeText = "取消";
		session.dialogType = 2000;
		session.handler.sendEmptyMessage(1001);
		AlertDialog dialog = alert("网络未连接");
		assertEquals("设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.waitFor(() -> true);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());
	}
}
