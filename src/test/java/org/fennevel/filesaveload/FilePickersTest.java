/*
 * Robolectric tests of the file pickers (browse, directory, save-as and the ad variant) and of the
 * name, size and count helpers. setUp builds a fixed tree under external storage with known sizes
 * and modification times. Each test starts a picker through intent(), which carries the start
 * directory and a FileCache, then idles the main looper so listing work finishes. Results are read
 * back from the picker's adapter, its title view and the activity's result.
 */
package org.fennevel.filesaveload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.FileCache;
import unnamed.FileNameUtils;
import unnamed.FileUtils;
import unnamed.ViewIdRes;

@RunWith(RobolectricTestRunner.class)
public class FilePickersTest {
	private File storage;
	private File root;

	@Before
	public void setUp() throws Exception {
		// Runs AsyncTask background work on the calling thread, so a listing is complete once the
		// posted results are idled. tearDown resets this so other tests get the normal executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		storage = Environment.getExternalStorageDirectory();
		root = new File(storage, "picker");
		// Sizes are in bytes and times in seconds. a.mp3 and b.mp3 give music two items, and docs
		// gets one .txt file.
		write("music/a.mp3", 300, 3000);
		write("music/b.mp3", 100, 2000);
		write("docs/notes.txt", 50, 1000);
		// The empty directory and the hidden file are absent from every expected listing below.
		new File(root, "empty").mkdirs();
		write("big.txt", 2000, 4000);
		write("small.mp3", 10, 5000);
		write(".hidden", 1, 6000);
		// Directory times are set after their files are written, because creating a file updates
		// its parent's modification time. Music (2500 s) and docs (1500 s) then fall between the
		// file times, which is what the date-order assertion depends on.
		new File(root, "music").setLastModified(2500000);
		new File(root, "docs").setLastModified(1500000);
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * Writes size zero bytes and stores modified seconds as milliseconds. For example, big.txt
	 * gets 2000 bytes at 4,000,000 ms.
	 */
	private void write(String path, int size, long modified) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		file.setLastModified(modified * 1000);
	}

	private Intent intent(Class<?> picker, File directory) {
		// The FileCache is rooted at the storage directory, not at the picker root.
		return new Intent(Intent.ACTION_PICK).setClass(org.robolectric.RuntimeEnvironment.getApplication(), picker)
				.putExtra("org.fennevel.EXTRA_DIRECTORY", directory.getAbsolutePath())
				.putExtra("fileFinder", new FileCache(storage.getAbsolutePath()));
	}

	private static <T extends AbstractFileListActivity> T start(Class<T> picker, Intent intent) {
		// setup drives create, start, resume and visible, and the idle afterwards delivers the
		// listing's posted results.
		T activity = Robolectric.buildActivity(picker, intent).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Display order, including the ".." row at position 0.
	 */
	private static List<String> names(AbstractFileListActivity picker) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < picker.fileAdapter.getCount(); i++) {
			names.add(picker.fileAdapter.getItem(i).name);
		}
		return names;
	}

	/**
	 * Builds the row view for the named entry and reads its size field. Directories show an item
	 * count such as "2 items", and files show a formatted size.
	 */
	private static String summary(AbstractFileListActivity picker, String name) {
		int position = names(picker).indexOf(name);
		View row = picker.fileAdapter.getView(position, null, picker.getListView());
		return ((TextView) row.findViewById(ViewIdRes.size)).getText().toString();
	}

	private static void open(AbstractFileListActivity picker, String name) {
		// A click with a null view and id 0 is enough to open a directory or choose a file by
		// position.
		picker.getListView().performItemClick(null, names(picker).indexOf(name), 0);
		idle();
	}

	private static String title(Activity picker) {
		// The title view shows the absolute path of the directory currently listed.
		return ((TextView) picker.findViewById(ViewIdRes.title_text)).getText().toString();
	}

	@Test
	public void selectFileBrowsesAndReturnsTheChosenFile() {
		SelectFile picker = start(SelectFile.class, intent(SelectFile.class, root));
		// The default order is alphabetical, with directories and files mixed, after "..".
		assertEquals(Arrays.asList("..", "big.txt", "docs", "music", "small.mp3"), names(picker));
		assertEquals("2 items", summary(picker, "music"));
		// 2000 bytes show as "2.0 KB", so a KB here is 1000 bytes.
		assertEquals("2.0 KB", summary(picker, "big.txt"));

		open(picker, "music");
		assertEquals(new File(root, "music").getAbsolutePath(), title(picker));
		assertEquals(Arrays.asList("..", "a.mp3", "b.mp3"), names(picker));
		// The back key moves up to the parent directory instead of leaving the picker.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(root.getAbsolutePath(), title(picker));
		open(picker, "music");
		open(picker, "a.mp3");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Uri.parse("file://" + root.getAbsolutePath() + "/music/a.mp3"), result.getData());
		assertEquals("a.mp3", result.getStringExtra("org.fennevel.EXTRA_FILENAME"));

		Intent again = intent(SelectFile.class, root).putExtra("org.fennevel.EXTRA_DIRECTORY", "");
		SelectFile reopened = start(SelectFile.class, again);
		assertEquals(new File(root, "music").getAbsolutePath(), title(reopened));
		reopened.onBackPressed();
		// Pressing back cancels, yet the result intent still carries a FileCache back to the
		// caller.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(reopened).getResultCode());
		assertTrue(shadowOf(reopened).getResultIntent().getSerializableExtra("fileFinder") instanceof FileCache);
	}

	@Test
	public void sortingBySizeAndDateReversesOnASecondClickAndIsRemembered() {
		SelectFile picker = start(SelectFile.class, intent(SelectFile.class, root));
		// The first size click puts files largest first (big.txt 2000, then small.mp3 10), with
		// directories after the files. The second click reverses the whole order.
		picker.onSortBySizeClick(null);
		assertEquals(Arrays.asList("..", "big.txt", "small.mp3", "music", "docs"), names(picker));
		picker.onSortBySizeClick(null);
		assertEquals(Arrays.asList("..", "docs", "music", "small.mp3", "big.txt"), names(picker));
		// Date order is newest first: small.mp3 5000 s, big.txt 4000 s, music 2500 s, docs 1500 s.
		picker.onSortByDateClick(null);
		assertEquals(Arrays.asList("..", "small.mp3", "big.txt", "music", "docs"), names(picker));
		picker.onSortAlphabeticallyClick(null);
		// After two alphabetical clicks the order runs Z to A.
		picker.onSortAlphabeticallyClick(null);
		assertEquals(Arrays.asList("..", "small.mp3", "music", "docs", "big.txt"), names(picker));

		SelectFile next = start(SelectFile.class, intent(SelectFile.class, root));
		// A fresh picker opens in the order last chosen, so that order outlives the activity.
		assertEquals(names(picker), names(next));
	}

	@Test
	public void extensionFilterHidesOtherFilesAndRefreshRecounts() throws Exception {
		Intent filtered = intent(SelectFile.class, root).putExtra("org.fennevel.INCLUDED_FILE_EXTENSIONS", new String[] { "mp3" });
		SelectFile picker = start(SelectFile.class, filtered);
		// With only mp3 allowed, big.txt and docs, which holds only a .txt, drop out, while music
		// still counts its two mp3 files.
		assertEquals(Arrays.asList("..", "music", "small.mp3"), names(picker));
		assertEquals("2 items", summary(picker, "music"));
		write("music/c.mp3", 5, 7000);
		View up = picker.fileAdapter.getView(0, null, picker.getListView());
		// Refresh is pressed with the ".." row's view. The recount then includes the c.mp3 written
		// after the listing.
		picker.onRefreshPressed(up);
		idle();
		assertEquals("3 items", summary(picker, "music"));
	}

	@Test
	public void selectFileWithAdsShowsTheAdPlaceholderUnlicensed() {
		SelectFileWithAds picker = start(SelectFileWithAds.class, intent(SelectFileWithAds.class, root));
		// Under the test runner the check ends unlicensed, so the placeholder is visible and the
		// listing is unchanged.
		assertEquals(View.VISIBLE, picker.findViewById(ViewIdRes.adView).getVisibility());
		assertEquals(Arrays.asList("..", "big.txt", "docs", "music", "small.mp3"), names(picker));
	}

	@Test
	public void selectDirectoryReturnsTheDirectoryShown() {
		SelectDirectory picker = start(SelectDirectory.class, intent(SelectDirectory.class, root));
		// The hidden file is never offered as a directory entry.
		assertTrue(!names(picker).contains(".hidden"));
		open(picker, "docs");
		picker.onOkClick(null);
		String docs = new File(root, "docs").getAbsolutePath();
		// OK returns the directory now shown, in both the filename and the directory extras.
		assertEquals(docs, shadowOf(picker).getResultIntent().getStringExtra("org.fennevel.EXTRA_FILENAME"));
		assertEquals(docs, shadowOf(picker).getResultIntent().getStringExtra("org.fennevel.EXTRA_DIRECTORY"));

		SelectDirectory cancelled = start(SelectDirectory.class, intent(SelectDirectory.class, root));
		cancelled.onCancelClick(null);
		assertTrue(cancelled.isFinishing());
		// Cancel finishes without setting any result intent.
		assertNull(shadowOf(cancelled).getResultIntent());
	}

	/**
	 * Fills the name field and presses OK, as a user would.
	 */
	private static void type(SaveAsFile saveAs, String name) {
		((EditText) saveAs.findViewById(ViewIdRes.filename)).setText(name);
		saveAs.onOkClick(null);
	}

	@Test
	public void saveAsReturnsAValidNameAndRefusesTheOthers() {
		// The input-file extra makes big.txt a name the save-as screen must refuse.
		Intent intent = intent(SaveAsFile.class, root).putExtra("org.fennevel.EXTRA_INPUT_FILE", new File(root, "big.txt").getAbsolutePath());
		SaveAsFile saveAs = start(SaveAsFile.class, intent);
		type(saveAs, "");
		assertEquals("File name cannot be blank", ShadowToast.getTextOfLatestToast());
		type(saveAs, "what?");
		assertEquals("Invalid character: ?", ShadowToast.getTextOfLatestToast());
		type(saveAs, "big.txt");
		assertEquals("Output file cannot be the same as the input file.", ShadowToast.getTextOfLatestToast());
		type(saveAs, "small.mp3");
		// An existing name asks before overwriting. The negative button keeps the screen open so
		// another name can be typed.
		AlertDialog overwrite = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(overwrite.isShowing());
		overwrite.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(!saveAs.isFinishing());
		type(saveAs, "small.mp3");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("small.mp3", shadowOf(saveAs).getResultIntent().getStringExtra("org.fennevel.EXTRA_FILENAME"));

		SaveAsFile fresh = start(SaveAsFile.class, intent(SaveAsFile.class, root));
		type(fresh, "new list.txt");
		assertEquals(Uri.parse("file://" + root.getAbsolutePath() + "/new list.txt"), shadowOf(fresh).getResultIntent().getData());

		SaveAsFile nowhere = start(SaveAsFile.class, intent(SaveAsFile.class, new File(root, "missing")));
		type(nowhere, "x.txt");
		assertEquals("Cannot write to this directory", ShadowToast.getTextOfLatestToast());
		nowhere.onCancelClick(null);
		// Cancel from save-as sets result code 99, not RESULT_CANCELED.
		assertEquals(99, shadowOf(nowhere).getResultCode());
	}

	@Test
	public void saveAsPutsAnAllowedExtensionOnItsOwnButton() {
		Intent intent = intent(SaveAsFile.class, root)
				.putExtra("org.fennevel.ALLOWABLE_OUTPUT_FILE_EXTENSIONS", new String[] { "txt", "m3u" })
				.putExtra("org.fennevel.EXTRA_FILENAME", "songs.txt");
		SaveAsFile saveAs = start(SaveAsFile.class, intent);
		Button extension = (Button) saveAs.findViewById(ViewIdRes.extension);
		// The given name songs.txt is split into base and extension: the base goes into the field
		// and ".txt" onto the button.
		assertEquals("songs", ((EditText) saveAs.findViewById(ViewIdRes.filename)).getText().toString());
		assertEquals(".txt", extension.getText().toString());
		extension.performClick();
		// Item 1 of the extension list is m3u, in the order of the allowed-extensions extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(".m3u", extension.getText().toString());
		saveAs.onOkClick(null);
		assertEquals("songs.m3u", shadowOf(saveAs).getResultIntent().getStringExtra("org.fennevel.EXTRA_FILENAME"));
	}

	@Test
	public void namesSizesAndCountsFollowTheirRules() {
		assertEquals("mp3", FileNameUtils.getExtension("song.mp3"));
		// Only the last dot splits a name, and a name without a dot has a null extension and
		// itself as base.
		assertEquals("song.live", FileNameUtils.getBaseName("song.live.mp3"));
		assertNull(FileNameUtils.getExtension("README"));
		assertEquals("README", FileNameUtils.getBaseName("README"));
		assertEquals("999 bytes", FileUtils.formatSize(999));
		// Units step by 1000: 999 stays in bytes, and 1500 bytes is 1.5 KB.
		assertEquals("1.5 KB", FileUtils.formatSize(1500));
		assertEquals("2.5 MB", FileUtils.formatSize(2500000));
		assertEquals("123.0 MB", FileUtils.formatSize(123456789));
		assertEquals("3.0 GB", FileUtils.formatSize(3000000000L));

		FileCache cache = new FileCache(root.getAbsolutePath());
		HashSet<String> mp3 = new HashSet<String>(Arrays.asList("mp3"));
		// With an mp3 filter the root counts 2, matching the two entries (music and small.mp3)
		// that the filtered listing shows besides "..".
		assertEquals(2, cache.countItems(root, false, mp3, new HashSet<String>(), true));
		assertEquals(2, cache.countItems(new File(root, "music"), false, mp3, new HashSet<String>(), false));
		assertEquals(0, cache.countItems(new File(root, "docs"), false, mp3, new HashSet<String>(), true));
		// Docs counts 0 under an mp3 filter and 1 under a txt filter, from its single notes.txt.
		assertEquals(1, cache.countItems(new File(root, "docs"), false, new HashSet<String>(Arrays.asList("txt")), new HashSet<String>(), true));
	}
}
