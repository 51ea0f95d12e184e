package obvetec.main.charging.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.widget.AbsListView;
import android.widget.ListView;

import brasaria.android.charging.Brasaria_ChargingActivity;
import brasaria.android.charging.ChargeInfoParser;
import brasaria.android.charging.ChargeHelper;
import brasaria.android.charging.DbTable;

import com.eltedor.game.GameListManager;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.BillingServer;
import stubs.Device;
import stubs.GameServer;

/**
 * The phone and the stand-in servers for every test; the app starts as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BillingServer billing;
	/** The app's last request to open the charging screen. */
	protected ShadowActivity.IntentForResult lastRequest;
	protected GameServer games;

	@Before
	public void startServers() throws Exception {
		billing = new BillingServer("stubs/server/billing-items.txt");
		games = new GameServer("stubs/server/games.json", 8999);
		Device.setUp(true);
		// a new process starts without what the last test left in the app's static fields
		ChargeInfoParser.reset();
		setStatic(com.android.tiger.MyApplication.class, "packageManager", null);
		((java.util.List<?>) getStatic(GameListManager.class, "gameList")).clear();
		setStatic(GameListManager.class, "showType", 1);
		setStatic(GameListManager.class, "totalCount", 0);
		GameListManager.loadState = 0;
	}

	private static Object getStatic(Class<?> type, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@After
	public void stopServers() throws Exception {
		// answers still on their way belong to this test
		settle();
		games.stop();
		billing.stop();
	}

	/** Waits until every game-server answer on its way has been handed over. */
	protected static void settle() throws Exception {
		Set<?> running = (Set<?>) getStatic(com.android.tiger.net.DHotelResponseHandler.class, "running");
		Device.waitFor(() -> running.isEmpty());
	}

	/** Makes the phone one without a mobile radio, which has no mobile network info. */
	protected static void removeMobileRadio() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	protected static String[][] gameInfoRows() {
		return new DbTable("GameInfo_v2.db", "GameInfoTable", ChargeHelper.gameInfoColumns, ChargeHelper.gameInfoSchema, 1,
				false).queryAll(RuntimeEnvironment.getApplication());
	}

	/** Starts RaidenAndroid and waits for its start's work: the game list and the game-info record. */
	protected RaidenAndroid startApp() throws Exception {
		ChargeHelper.gameStartTime = null;
		RaidenAndroid app = Robolectric.buildActivity(RaidenAndroid.class).setup().get();
		Device.waitFor(() -> GameListManager.loadState >= 2 && ChargeHelper.gameStartTime != null && gameInfoRows() != null
				&& gameInfoRows()[gameInfoRows().length - 1][0].equals(ChargeHelper.gameStartTime));
		return app;
	}

	/** Asks for the item as the game does and opens the charging screen that the app starts for it. */
	protected ActivityController<Brasaria_ChargingActivity> requestCharge(RaidenAndroid app, String payCode) throws Exception {
		shadowOf(app).clearNextStartedActivities();
		game.core.platform.Platform.service.requestCharge("金币", "20金币", "2", payCode, "C069", "ZQXXQZFKJY01", "", "");
		Device.waitFor(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		lastRequest = shadowOf(app).getNextStartedActivityForResult();
		return Robolectric.buildActivity(Brasaria_ChargingActivity.class, lastRequest.intent).setup();
	}

	/** Waits for the SMS with this text and answers it as the radio would. */
	protected static void answerSms(String text, int resultCode) throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		Device.waitFor(() -> sms.getLastSentTextMessageParams() != null
				&& text.equals(sms.getLastSentTextMessageParams().getText()));
		ShadowSmsManager.TextSmsParams params = sms.getLastSentTextMessageParams();
		sms.clearLastSentTextMessageParams();
		params.getSentIntent().send(RuntimeEnvironment.getApplication(), resultCode, null);
	}

	/** Hands the charging screen's result back to the app, as the system does when it finishes. */
	protected void returnResult(RaidenAndroid app, ActivityController<Brasaria_ChargingActivity> charging) throws Exception {
		Device.waitFor(() -> charging.get().isFinishing());
		ShadowActivity result = shadowOf(charging.get());
		shadowOf(app).receiveResult(lastRequest.intent, result.getResultCode(), result.getResultIntent());
		charging.destroy();
	}

	/** Scrolls a list to its last row and stops there, as the player does. */
	protected static void scrollToEnd(ListView list, AbsListView.OnScrollListener screen) throws Exception {
		list.setSelection(list.getCount() - 1);
		Device.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The game server's requests for this page so far; requests that go out at once may come in any order. */
	protected java.util.List<java.util.Map<String, String>> asked(String page) {
		java.util.List<java.util.Map<String, String>> found = new java.util.ArrayList<java.util.Map<String, String>>();
		synchronized (games) {
			for (java.util.Map<String, String> request : games.requests) {
				if (request.get("path").endsWith("/" + page)) {
					found.add(request);
				}
			}
		}
		return found;
	}

	protected static Intent resultOf(Activity activity) {
		return shadowOf(activity).getResultIntent();
	}
}
