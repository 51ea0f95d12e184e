package obvetec.main.charging.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tiger.util.Utils;
import com.eltedor.game.ResourceIdCache;

import game.core.platform.Platform;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;

public class StartTest extends AppTestBase {
	@Test
	public void startShowsGameViewHiddenBannerAndAsksGameServer() throws Exception {
		RaidenAndroid app = startApp();
		ViewGroup layout = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, layout.getChildCount());
		assertSame(RaidenAndroid.adView, layout.getChildAt(1));
		assertEquals(View.GONE, RaidenAndroid.adView.getVisibility());
		Device.waitFor(() -> asked("game.jsp").size() == 1 && asked("gameDetail.jsp").size() == 1);
		assertEquals(RaidenAndroid.appId, asked("gameDetail.jsp").get(0).get("gameid"));
		assertEquals(R.layout.game_list, ResourceIdCache.getResourceId(2, "game_list"));
	}

	@Test
	public void phoneWithoutMobileRadioStillSendsItsPackageAndWifi() throws Exception {
		Utils.packagename = "";
		Utils.network_type = "";
		removeMobileRadio();
		startApp();
		Map<String, String> request = asked("game.jsp").get(0);
		assertEquals("obvetec.main.charging.ads", request.get("packagename"));
		assertEquals("wifi", request.get("nettype"));
	}

	@Test
	public void setAdVisibleShowsAndHidesBanner() throws Exception {
		startApp();
		RaidenAndroid.setAdVisible(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, RaidenAndroid.adView.getVisibility());
		RaidenAndroid.setAdVisible(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, RaidenAndroid.adView.getVisibility());
	}

	@Test
	public void platformServiceAnswersLabelAndChineseUser() throws Exception {
		RaidenAndroid app = startApp();
		assertEquals(app.getString(R.string.tiger_name), Platform.service.getAppName());
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.US);
			assertFalse(Platform.service.isChineseUser());
			TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(tm).setSubscriberId("460011234567890");
			assertTrue(Platform.service.isChineseUser());
			shadowOf(tm).setSubscriberId("310260000000000");
			assertFalse(Platform.service.isChineseUser());
			Locale.setDefault(Locale.CHINA);
			assertTrue(Platform.service.isChineseUser());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void chargeHandlerShowsToastProgressAndResults() throws Exception {
		startApp();
		ChargeMessageHandler handler = RaidenAndroid.chargeHandler;
		handler.sendEmptyMessage(10004);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(handler.getProgressDialog().isShowing());
		handler.sendMessage(handler.obtainMessage(10000, "ok"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
		assertFalse(handler.getProgressDialog().isShowing());

		String[][] results = { { "10001", "商品购买", "已购买" }, { "10002", "已购商品查询", "已购买" },
				{ "10005", "商品购买", "短信发送成功" }, { "10006", "商品购买", "短信发送失败请稍后再试" } };
		for (String[] result : results) {
			handler.sendEmptyMessage(10004);
			handler.sendMessage(handler.obtainMessage(Integer.parseInt(result[0]), "已购买"));
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(result[1], shadowOf(dialog).getTitle().toString());
			assertEquals(result[2], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			assertFalse(handler.getProgressDialog().isShowing());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
		handler.sendMessage(handler.obtainMessage(10003, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Undefined error",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
	}
}
