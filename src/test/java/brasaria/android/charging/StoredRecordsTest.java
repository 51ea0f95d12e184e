package brasaria.android.charging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obvetec.main.charging.ads.AppTestBase;
import obvetec.main.charging.ads.R;
import obvetec.main.charging.ads.RaidenAndroid;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.BillingServer;
import stubs.Device;

public class StoredRecordsTest extends AppTestBase {
	/** Buys the item; the billing server is stopped before the last SMS is answered when asked. */
	private String purchase(RaidenAndroid app, boolean serverDownForReports) throws Exception {
		ActivityController<Brasaria_ChargingActivity> charging = requestCharge(app, "ZQXXQZFKJY0101");
		Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChargeDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.brasaria_mobile_button_confirm).performClick();
		answerSms("ZQ0101A", Activity.RESULT_OK);
		if (serverDownForReports) {
			billing.stop();
		}
		answerSms("ZQ0101B", Activity.RESULT_OK);
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "支付成功！".equals(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		returnResult(app, charging);
		return ChargeHelper.ssid;
	}

	@Test
	public void gameInfoGoesUpAtNextStartAndLeavesStore() throws Exception {
		RaidenAndroid app = startApp();
		purchase(app, false);
		String firstStart = ChargeHelper.gameStartTime;
		startApp();
		Device.waitFor(() -> billing.gameInfoUploads.size() == 1 && gameInfoRows().length == 1);
		String xml = billing.gameInfoUploads.get(0);
		assertTrue(xml, xml.contains("<starttime>" + firstStart + "</starttime>"));
		assertTrue(xml, xml.contains("<chargok>1</chargok><chargfail>0</chargfail><chargcancel>0</chargcancel><chargconfirm>1</chargconfirm>"));
		assertEquals(ChargeHelper.gameStartTime, gameInfoRows()[0][0]);
	}

	@Test
	public void gameInfoStaysWhileServerDownAndGoesUpLater() throws Exception {
		startApp();
		billing.stop();
		startApp();
		assertEquals(2, gameInfoRows().length);
		billing = new BillingServer("stubs/server/billing-items.txt");
		startApp();
		Device.waitFor(() -> billing.gameInfoUploads.size() == 1 && gameInfoRows().length == 1);
		assertEquals(2, billing.gameInfoUploads.get(0).split("<gameinfo>").length - 1);
	}

	@Test
	public void unreportedSyncRecordGoesUpAtNextStart() throws Exception {
		RaidenAndroid app = startApp();
		String ssid = purchase(app, true);
		assertEquals(0, billing.syncReports.size());
		billing = new BillingServer("stubs/server/billing-items.txt");
		startApp();
		Device.waitFor(() -> billing.synokUploads.size() == 1);
		assertEquals(2, billing.synokUploads.get(0).split("<orderid>" + ssid + "</orderid>").length - 1);
	}

	@Test
	public void recordAndDeviceIdOnAFreshCardAreKept() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ChargeHelper.saveEncryptedRecord(app, "record_test", "kept", "RECORDKEY");
		assertEquals("kept", ChargeHelper.readEncryptedRecord(app, "record_test", "RECORDKEY"));
		for (File file : new File(ChargeHelper.getSdCardPath(), "brasaria/record").listFiles()) {
			file.delete();
		}
		new File(ChargeHelper.getSdCardPath(), "brasaria/record").delete();
		new File(ChargeHelper.getSdCardPath(), "brasaria").delete();
		assertEquals(ChargeHelper.getDeviceUuid(), ChargeHelper.getDeviceUuid());
	}

	@Test
	public void newerSchemaVersionRebuildsTablesInPhoneAndOnCard() throws Exception {
		RaidenAndroid app = startApp();
		String[][] older = { { "T", "dk_id integer primary key autoincrement,a text" } };
		String[][] newer = { { "T", "dk_id integer primary key autoincrement,a text,b text" } };
		for (String db : new String[] { "Phone.db", "Card.db" }) {
			new DbTable(db, "T", new String[] { "a" }, older, 1, db.equals("Card.db")).insert(app, new String[] { "1" });
			DbTable table = new DbTable(db, "T", new String[] { "a", "b" }, newer, 2, db.equals("Card.db"));
			table.insert(app, new String[] { "2", "3" });
			assertArrayEquals(db, new String[][] { { "2", "3" } }, table.queryAll(app));
		}
	}

	@Test
	public void recheckHandsPaidOrderToCallbackAndMarksBoth() throws Exception {
		RaidenAndroid app = startApp();
		String paid = purchase(app, false);
		String failed = purchase(app, false);
		billing.setOrderState(paid, "1");
		billing.setOrderState(failed, "2");
		ChargingSession session = new ChargingSession(app, app, "C069", "ZQXXQZFKJY01", "1", null);
		final List<String[][]> results = new ArrayList<String[][]>();
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(String[][] result) {
				results.add(result);
			}
		};
		session.queryOrders(callback);
		Device.waitFor(() -> results.size() == 1);
		assertEquals(1, results.get(0).length);
		assertArrayEquals(new String[] { paid, "ZQXXQZFKJY0101", "2", "1" }, results.get(0)[0]);
		assertEquals(1, billing.acknowledged.size());
		assertEquals(paid, billing.acknowledged.get(0));

		SsidInfoStore store = new SsidInfoStore();
		assertEquals("9", store.queryInfo(app, "支付成功", "支付失败(Query End)", "ZQXXQZFKJY01", "1")[0][7]);
		assertEquals(2, store.queryInfo(app, "支付成功", "支付失败(Query End)", "ZQXXQZFKJY01", "1").length);

		session.queryOrders(callback);
		Device.waitFor(() -> results.size() == 2);
		assertNull(results.get(1));
	}
}
