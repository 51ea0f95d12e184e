// The host's start of the app: Robolectric plays the phone, the stand-in servers run on this
// machine, RaidenAndroid is launched and what its screen holds is printed. Not a test.
package stubs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltedor.game.GameListManager;

import obvetec.main.charging.ads.RaidenAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void launch() throws Exception {
		BillingServer billing = new BillingServer("stubs/server/billing-items.txt");
		GameServer games = new GameServer("stubs/server/games.json", 8999);
		try {
			Device.setUp(true);
			RaidenAndroid activity = Robolectric.buildActivity(RaidenAndroid.class).setup().get();
			Device.waitFor(() -> GameListManager.loadState >= 2);
			System.out.println("Started " + activity.getClass().getName() + ", its screen:");
			print(activity.getWindow().getDecorView(), "  ");
			System.out.println("Game server asked: " + games.requests);
		} finally {
			games.stop();
			billing.stop();
		}
	}

	private static void print(View view, String indent) {
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getName() + id + text + shown);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
