package com.eltedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.tiger.image.SmartImageView;
import com.android.tiger.image.WebImage;
import com.android.tiger.image.WebImageCache;
import com.android.tiger.util.Utils;
import com.eltedor.game.GameListManager;
import com.eltedor.model.GameInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.stream.Stream;

import obvetec.main.charging.ads.AppTestBase;
import obvetec.main.charging.ads.R;
import obvetec.main.charging.ads.RaidenAndroid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Device;
import stubs.GameServer;

public class GameListTest extends AppTestBase {
	private ActivityController<GameListActivity> openGameList(RaidenAndroid app) throws Exception {
		GameListManager.openGameList(app, RaidenAndroid.appId);
		Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
		ActivityController<GameListActivity> controller = Robolectric.buildActivity(GameListActivity.class, intent).setup();
		Device.waitFor(() -> true);
		return controller;
	}

	@Test
	public void firstPageShowsNamesDescriptionsAndIcons() throws Exception {
		GameListActivity screen = openGameList(startApp()).get();
		assertEquals(10, screen.appList.getAdapter().getCount());
		View row = screen.adapter.getView(2, null, screen.appList);
		assertEquals("游戏3", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("第3款游戏的介绍", ((TextView) row.findViewById(R.id.descrption)).getText().toString());
		SmartImageView icon = (SmartImageView) row.findViewById(R.id.game_icon);
		Device.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
				&& "WebImage_http://127.0.0.1:8999/img/logo.png?g=g03".equals(iconKey(icon)));
	}

	/** The key of the image a view shows, which it keeps once the image has arrived. */
	private static String iconKey(SmartImageView view) throws Exception {
		return (String) field(SmartImageView.class, view, "imageKey");
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void scrollingLoadsNextPagesUntilAllStand() throws Exception {
		GameListActivity screen = openGameList(startApp()).get();
		scrollToEnd(screen.appList, screen);
		// the player stops at the bottom again before the page has come
		screen.onScrollStateChanged(screen.appList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(20, screen.games.size());
		scrollToEnd(screen.appList, screen);
		Device.waitFor(() -> screen.games.size() == 25);
		int asked = asked("game.jsp").size();
		scrollToEnd(screen.appList, screen);
		Device.waitFor(() -> true);
		assertEquals(asked, asked("game.jsp").size());
		assertEquals(25, screen.appList.getAdapter().getCount());
		assertEquals("游戏25", ((GameInfo) screen.games.get(24)).getName());
	}

	@Test
	public void downloadOpensOperatorLinkForChinesePhoneElseFirst() throws Exception {
		GameListActivity screen = openGameList(startApp()).get();
		View row = screen.adapter.getView(0, null, screen.appList);
		row.findViewById(R.id.down_btn).performClick();
		assertEquals("http://example.com/g01.apk", shadowOf(screen).getNextStartedActivity().getDataString());
		Locale saved = Locale.getDefault();
		String operator = Utils.operator;
		try {
			Locale.setDefault(Locale.CHINA);
			Utils.operator = "LT";
			row.findViewById(R.id.down_btn).performClick();
			assertEquals("http://lt.example.com/g01.apk", shadowOf(screen).getNextStartedActivity().getDataString());
			Utils.operator = "YD";
			row.findViewById(R.id.down_btn).performClick();
			assertEquals("http://example.com/g01.apk", shadowOf(screen).getNextStartedActivity().getDataString());
		} finally {
			Locale.setDefault(saved);
			Utils.operator = operator;
		}
	}

	@Test
	public void serverDownShowsEmptyViewAndRefreshFillsList() throws Exception {
		games.stop();
		RaidenAndroid app = startApp();
		GameListActivity screen = openGameList(app).get();
		Device.waitFor(() -> screen.emptyView.getVisibility() == View.VISIBLE);
		games = new GameServer("stubs/server/games.json", 8999);
		screen.findViewById(R.id.refresh_net).performClick();
		Device.waitFor(() -> screen.games.size() == 10);
		assertEquals(View.GONE, screen.emptyView.getVisibility());
		assertEquals(View.VISIBLE, screen.appList.getVisibility());
	}

	@Test
	public void failedNextPageKeepsRowsShownOnce() throws Exception {
		GameListActivity screen = openGameList(startApp()).get();
		games.stop();
		scrollToEnd(screen.appList, screen);
		settle();
		assertEquals(10, screen.games.size());
		assertEquals(View.VISIBLE, screen.appList.getVisibility());
		games = new GameServer("stubs/server/games.json", 8999);
	}

	@Test
	public void oneGameOfTypeTwoShowsItsPicture() throws Exception {
		games.stop();
		File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.json");
		Files.write(data.toPath(), ("{\"type\":\"2\",\"games\":[{\"gameid\":\"g01\",\"name\":\"游戏1\",\"descrption\":\"\","
				+ "\"down1\":\"http://example.com/g01.apk\"}],\"tops\":[]}").getBytes(StandardCharsets.UTF_8));
		Files.copy(new File("stubs/server/placeholder.png").toPath(), new File(data.getParentFile(), "placeholder.png").toPath());
		games = new GameServer(data.getPath(), 8999);
		GameListActivity screen = openGameList(startApp()).get();
		assertEquals(View.VISIBLE, screen.oneGameLayout.getVisibility());
		assertEquals(View.GONE, screen.gameListLayout.getVisibility());
		Device.waitFor(() -> "WebImage_http://127.0.0.1:8999/img/pic.png?g=g01".equals(iconKey(screen.gameImage)));
		screen.findViewById(R.id.down_btn).performClick();
		assertEquals("http://example.com/g01.apk", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void showGamesFillsDetailOfGameAsked() throws Exception {
		RaidenAndroid app = startApp();
		GameListManager.showGames(app, 10, "g07");
		Device.waitFor(() -> field(GameListManager.class, null, "gameDetail") != null
				&& "游戏7".equals(((GameInfo) field(GameListManager.class, null, "gameDetail")).getName()));
	}

	@Test
	public void backFinishesAndQuitReturns9999() throws Exception {
		RaidenAndroid app = startApp();
		GameListActivity screen = openGameList(app).get();
		screen.findViewById(R.id.back_btn).performClick();
		assertTrue(screen.isFinishing());
		screen = openGameList(app).get();
		screen.findViewById(R.id.quit_btn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(9999, shadowOf(screen).getResultCode());
		assertEquals("tiger", shadowOf(screen).getResultIntent().getStringExtra("QuitApp"));
	}

	@Test
	public void iconShownAgainComesFromCacheAndLocalImageShowsAppIcon() throws Exception {
		RaidenAndroid app = startApp();
		String url = "http://127.0.0.1:8999/img/logo.png?g=cache";
		WebImage first = new WebImage(url);
		assertTrue(first.getBitmap(app) != null);
		assertFalse(first.isFromCache());
		games.stop();
		WebImage second = new WebImage(url);
		assertTrue(second.getBitmap(app) != null);
		assertTrue(second.isFromCache());
		games = new GameServer("stubs/server/games.json", 8999);

		SmartImageView view = new SmartImageView(app);
		view.setLocalImage(app.getPackageName());
		Device.waitFor(() -> ("WebImage_" + app.getPackageName()).equals(iconKey(view)));
		assertTrue(view.getDrawable() instanceof BitmapDrawable);

		// an app whose icon is an adaptive one
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.adaptive";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(app.getPackageManager()).installPackage(other);
		GradientDrawable layer = new GradientDrawable();
		layer.setColor(Color.BLUE);
		layer.setSize(108, 108);
		shadowOf(app.getPackageManager()).setApplicationIcon(other.packageName, new AdaptiveIconDrawable(layer, null));
		SmartImageView adaptive = new SmartImageView(app);
		adaptive.setLocalImage(other.packageName);
		Device.waitFor(() -> ("WebImage_" + other.packageName).equals(iconKey(adaptive)));
		assertTrue(adaptive.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void imageReadFromCardCacheLeavesNoFileOpen() throws Exception {
		WebImageCache cache = new WebImageCache(startApp());
		File file = new File(cache.directory, "logo");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		assertEquals(3, cache.get("logo").length);
		try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
			Path path = file.toPath().toRealPath();
			assertEquals(0, open.filter(fd -> linksTo(fd, path)).count());
		}
	}

	private static boolean linksTo(Path fd, Path file) {
		try {
			return Files.readSymbolicLink(fd).equals(file);
		} catch (IOException e) {
			return false;
		}
	}
}
