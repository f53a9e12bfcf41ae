/*
 * Runs fallback lists end to end against a local HTTP server and the host's tasks provider. setUp
 * serves two playlists, an empty playlist and a plain stream on a free loopback port, and base
 * holds that address for building task URLs. run binds the runner service, starts the run screen,
 * waits for the runner thread and checks that the service cleaned up. Each run test then inspects
 * only the log, the started activity, the alarm and the stored result rows. Other tests cover
 * playlist parsing, rejected list URIs and the stop screen's broadcast.
 */
package org.fennevel.streamchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.FallbackListColumns;
import unnamed.Playlist;
import unnamed.PlaylistEntry;
import unnamed.PlaylistParser;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		Host.installTaskBomb();
		// Port 0 lets the system pick a free port, and base is read back from the bound address,
		// so the served paths and the task URLs agree.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		serve("/live.m3u", "#EXTM3U\n\n" + base + "/stream\n" + base + "/other\n");
		serve("/live.pls", "[playlist]\nNumberOfEntries=2\nFile1=" + base + "/stream\nTitle1=One\nFile2=" + base + "/other\n");
		serve("/empty.pls", "[playlist]\nNumberOfEntries=0\n");
		serve("/stream", "audio bytes");
		server.start();
		// Gives the shadow media player a duration of 1000 ms and no preparation delay for the
		// /stream URL, so a run can prepare it; /other gets no media info.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/stream"), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void serve(String path, String body) {
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	/**
	 * Binds a free port and closes it at once, so the URL points at a port where nothing listens
	 * and a connection to it fails.
	 */
	private static String closedPortUrl() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/dead";
		}
	}

	private static List<String> urls(Playlist playlist) {
		List<String> urls = new ArrayList<String>();
		for (PlaylistEntry entry : playlist.getEntries().entries) {
			urls.add(entry.url);
		}
		return urls;
	}

	/** Starts RunFallbackList as TaskBomb does, with the runner service bound as Robolectric binds it, and waits for the run. */
	private RunFallbackList run(long listId, Long runId) throws Exception {
		Context context = Host.context();
		Intent bind = new Intent(context, FallbackListRunnerService.class);
		// The binder is registered for the bind intent, so the run screen's bind reaches this
		// instance, which the shadow checks below inspect.
		FallbackListRunnerService service = Robolectric.buildService(FallbackListRunnerService.class, bind).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, new ComponentName(context, FallbackListRunnerService.class), service.onBind(bind));
		Intent start = new Intent(context, RunFallbackList.class)
				.setData(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, listId));
		// A null runId leaves the extra out.
		if (runId != null) {
			start.putExtra("run_id", runId.longValue());
		}
		RunFallbackList screen = Robolectric.buildActivity(RunFallbackList.class, start).setup().get();
		// The first idle runs the screen's main-thread work. Each thread whose class is named
		// RunnerThread is then joined for at most 20 s, and the second idle handles whatever was
		// posted back to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getSimpleName().equals("RunnerThread")) {
				thread.join(20000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Every run must end with the service stopped by itself, a foreground notification shown
		// and the latest wake lock released; getLatestWakeLock needs the run to have taken one.
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return screen;
	}

	private static String log(RunFallbackList screen) {
		return ((TextView) screen.findViewById(R.id.status_log)).getText().toString();
	}

	private static Cursor results() {
		return Host.context().getContentResolver().query(ResultProvider.contentUri, null, null, null, null);
	}

	@Test
	public void runPlaysTheFirstItemThatWorksAndStoresTheResult() throws Exception {
		long dead = Host.addTask("Dead", closedPortUrl(), Intent.ACTION_VIEW, null);
		long live = Host.addTask("Live", base + "/live.m3u", Intent.ACTION_VIEW, null);
		long list = Host.addList("Radio");
		Host.addItem(list, 0, dead, true);
		Host.addItem(list, 1, live, true);

		// Rank 0 fails on the closed port, so the log shows it given up before rank 1 is tried.
		// The started activity's data is the task's playlist URL, not the stream inside it, and
		// the stored row pairs run id 7 with the live task's id.
		RunFallbackList screen = run(list, 7L);
		assertEquals("Radio", ((TextView) screen.findViewById(R.id.name)).getText().toString());
		String log = log(screen);
		assertTrue(log, log.indexOf("Trying \"Dead\"") < log.indexOf("Giving up on \"Dead\""));
		assertTrue(log, log.indexOf("Giving up on \"Dead\"") < log.indexOf("Trying \"Live\""));
		assertTrue(log, log.endsWith("\tSuccess!"));
		Intent played = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse(base + "/live.m3u"), played.getData());
		assertNotNull(shadowOf((AlarmManager) Host.context().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		Cursor results = results();
		assertTrue(results.moveToFirst());
		assertEquals(7, results.getLong(results.getColumnIndex("run_id")));
		assertEquals(live, results.getLong(results.getColumnIndex("action_id")));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void listWhoseEveryItemFailsStoresNoResult() throws Exception {
		// The empty PLS parses but has no entries, and the .m3u on a closed port can't be read, so
		// both items fail: nothing is started and no result is stored.
		long empty = Host.addTask("Empty", base + "/empty.pls", Intent.ACTION_VIEW, null);
		long unreadable = Host.addTask("Gone", closedPortUrl() + ".m3u", Intent.ACTION_VIEW, null);
		long list = Host.addList("Radio");
		Host.addItem(list, 0, empty, true);
		Host.addItem(list, 1, unreadable, true);

		RunFallbackList screen = run(list, 8L);
		String log = log(screen);
		assertTrue(log, log.contains("\tPlaylist has no entries"));
		assertTrue(log, log.contains("\tCouldn't read playlist: "));
		assertTrue(log, log.contains("Giving up on \"Gone\""));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(0, results().getCount());
	}

	@Test
	public void playlistsAreReadInOrder() {
		List<String> expected = new ArrayList<String>();
		expected.add(base + "/stream");
		expected.add(base + "/other");
		// The M3U header and the blank line are skipped, and the PLS Title line adds no entry, so
		// both playlists give the two URLs in file order. The plain /stream body is not a playlist
		// and parses to null.
		Playlist m3u = PlaylistParser.parse(Uri.parse(base + "/live.m3u"));
		assertEquals("", m3u.getErrorMessage());
		assertEquals(expected, urls(m3u));
		assertEquals(expected, urls(PlaylistParser.parse(Uri.parse(base + "/live.pls"))));
		assertNull(PlaylistParser.parse(Uri.parse(base + "/stream")));
	}

	@Test
	public void runScreenRefusesWhatIsNoList() {
		// Id 99 was never inserted, so the screen finishes. A last path segment that is not a
		// number also finishes it, with the toast checked below.
		RunFallbackList none = Robolectric.buildActivity(RunFallbackList.class, new Intent(Host.context(), RunFallbackList.class)
				.setData(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, 99))).setup().get();
		assertTrue(none.isFinishing());
		RunFallbackList wrong = Robolectric.buildActivity(RunFallbackList.class, new Intent(Host.context(), RunFallbackList.class)
				.setData(Uri.parse("content://org.fennevel.taskbomb.streamchecker.lists/lists/jazz"))).setup().get();
		assertTrue(wrong.isFinishing());
		assertEquals("Data must be a fallback list", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopBroadcastsTheStopOfTheRunsTask() {
		// The stop screen finds run 7's result row and broadcasts the stop action with task 5's
		// URI taken from it. Started without run_id, it shows the string resource's toast instead.
		ContentValues result = new ContentValues();
		result.put("run_id", 7);
		result.put("action_id", 5);
		Host.context().getContentResolver().insert(ResultProvider.contentUri, result);
		Robolectric.buildActivity(StopFallbackList.class, new Intent(Host.context(), StopFallbackList.class).putExtra("run_id", 7L)).setup();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("org.fennevel.taskbomb.STOP_ACTION", sent.get(0).getAction());
		assertEquals(Uri.parse("content://org.fennevel.taskbomb.tasks/tasks/5"), sent.get(0).getData());

		Robolectric.buildActivity(StopFallbackList.class, new Intent(Host.context(), StopFallbackList.class)).setup();
		assertEquals(Host.context().getString(R.string.STOP_must_have_run_id), ShadowToast.getTextOfLatestToast());
	}
}
