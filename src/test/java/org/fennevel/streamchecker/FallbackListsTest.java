/*
 * Robolectric tests of the fallback-list screens and of the content providers behind lists and
 * items. setUp installs the host app and seeds two tasks with view URLs and one list, Jazz,
 * through Host. Tests drive the list, editor, item editor and select screens. They then check the
 * next started activity, the result set, or the provider rows read back through the content
 * resolver. Several steps open a dialog, and confirm() clicks its positive button and idles before
 * the outcome is checked.
 */
package org.fennevel.streamchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FallbackListColumns;
import unnamed.FallbackListItem;
import unnamed.FallbackListItemColumns;

@RunWith(RobolectricTestRunner.class)
public class FallbackListsTest {
	private long jazz;
	private long radio1;
	private long radio2;

	@Before
	public void setUp() {
		// Without the host app installed the list screens refuse to run, as the first test shows
		// by removing it.
		Host.installTaskBomb();
		radio1 = Host.addTask("Radio One", "http://radio.example/one", Intent.ACTION_VIEW, null);
		radio2 = Host.addTask("Radio Two", "http://radio.example/two", Intent.ACTION_VIEW, null);
		jazz = Host.addList("Jazz");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Intent next(Activity activity, Class<?> expected) {
		// Pops the next started activity and fails unless it targets the expected class.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The list's item ids in rank order, after checking that the ranks run 0, 1, 2, ... */
	private static List<Long> idsByRank(long listId) {
		Cursor c = Host.context().getContentResolver().query(FallbackListItemColumns.CONTENT_URI,
				new String[] { "_id", "rank" }, "fallback_list_id=" + listId, null, "rank");
		List<Long> ids = new ArrayList<Long>();
		while (c.moveToNext()) {
			// Each row's rank must equal its position in rank order, so a gap or a duplicate rank
			// fails here.
			assertEquals(ids.size(), c.getInt(1));
			ids.add(c.getLong(0));
		}
		c.close();
		return ids;
	}

	private static int count(Uri uri, String selection) {
		// A null projection with a selection string. The count is all that is kept.
		Cursor c = Host.context().getContentResolver().query(uri, null, selection, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private EditFallbackList editJazz() {
		// The list id and name extras are what the editor needs to open an existing list instead
		// of creating one.
		Intent intent = new Intent(Host.context(), EditFallbackList.class)
				.putExtra("fallback_list_id", jazz).putExtra("fallback_list_name", "Jazz");
		return Robolectric.buildActivity(EditFallbackList.class, intent).setup().get();
	}

	@Test
	public void listsScreenNeedsTaskBomb() {
		// Removing the host package makes the lists screen finish at once with a toast.
		shadowOf(Host.context().getPackageManager()).deletePackage("org.fennevel.taskbomb");
		FindFallbackListToEdit lists = Robolectric.buildActivity(FindFallbackListToEdit.class).setup().get();
		assertTrue(lists.isFinishing());
		assertEquals("This add-on requires TaskBomb to be installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsScreenShowsEachListAndActsOnItsRows() {
		Host.addItem(jazz, 0, radio1, true);
		Host.addItem(jazz, 1, radio2, true);
		// Two of the three items are enabled, which gives the row text "2 of 3 items enabled".
		Host.addItem(jazz, 2, radio2, false);
		FindFallbackListToEdit lists = Robolectric.buildActivity(FindFallbackListToEdit.class).setup().get();
		View row = lists.getListAdapter().getView(0, null, lists.getListView());
		assertEquals("Jazz", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("2 of 3 items enabled", ((TextView) row.findViewById(R.id.num_tasks)).getText().toString());

		lists.onAddNewClick(null);
		// Adding a new list is started for a result, with request code 19.
		assertEquals(19, shadowOf(lists).getNextStartedActivityForResult().requestCode);
		lists.onContextItemSelected(Host.contextItem(1, 0, jazz));
		assertEquals(jazz, next(lists, EditFallbackList.class).getLongExtra("fallback_list_id", 0));
		lists.onContextItemSelected(Host.contextItem(2, 0, jazz));
		assertEquals(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, jazz), next(lists, RunFallbackList.class).getData());
		lists.onContextItemSelected(Host.contextItem(3, 0, jazz));
		// Deleting from the context menu only happens after the dialog is confirmed. The adapter
		// and the provider then both hold no lists.
		confirm();
		assertEquals(0, lists.getListAdapter().getCount());
		assertEquals(0, count(FallbackListColumns.CONTENT_URI, null));
	}

	@Test
	public void newListIsNamedRenamedFilledAndReturned() {
		Host.addList("Old");
		EditFallbackList edit = Robolectric.buildActivity(EditFallbackList.class).setup().get();
		EditTextPreference name = (EditTextPreference) edit.findPreference("name");
		// With two lists already stored, the new list's default name is "Fallback list 3".
		assertEquals("Fallback list 3", name.getText());
		long listId = EditFallbackList.getFallbackListId(edit);

		// Simulates the name preference's dialog: open it, type, press positive and dismiss. The
		// idle lets the save reach the list row, whose column 1 holds the name.
		name.performClick(edit.getPreferenceScreen());
		name.getEditText().setText("Rock");
		name.onClick(name.getDialog(), DialogInterface.BUTTON_POSITIVE);
		name.getDialog().dismiss();
		idle();
		Cursor c = Host.context().getContentResolver().query(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, listId), null, null, null, null);
		c.moveToFirst();
		assertEquals("Rock", c.getString(1));

		Host.addItem(listId, 0, radio1, true);
		edit.onAddNewClick(null);
		Intent add = next(edit, EditFallbackListItem.class);
		// Adding an item hands the list id and a rank to the item editor.
		assertEquals(listId, add.getLongExtra("fallback_list_id", 0));
		assertEquals(0, add.getIntExtra("rank", -1));

		edit.onDoneClick(null);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Done answers RESULT_OK with the list id under fallbackListId.
		assertEquals(listId, shadowOf(edit).getResultIntent().getLongExtra("fallbackListId", 0));
	}

	@Test
	public void listEditorActsOnItsItemsAndItself() {
		long first = Host.addItem(jazz, 0, radio1, true);
		long second = Host.addItem(jazz, 1, radio2, true);
		EditFallbackList edit = editJazz();
		TouchInterceptor items = (TouchInterceptor) edit.findViewById(R.id.fallback_list_items_list);

		edit.onContextItemSelected(Host.contextItem(1, 1, second));
		Intent editItem = next(edit, EditFallbackListItem.class);
		// Editing an item passes the whole FallbackListItem serialized, not just its id.
		assertEquals(second, ((FallbackListItem) editItem.getSerializableExtra("fallback_list_item")).id);
		edit.onContextItemSelected(Host.contextItem(91, 0, first));
		// Playing starts the item's task intent, here the view of its URL.
		assertEquals(Uri.parse("http://radio.example/one"), shadowOf(edit).getNextStartedActivity().getData());

		View row = items.getAdapter().getView(0, null, items);
		// The row's toggle writes enabled=0 for that item at once.
		row.findViewById(R.id.toggle_button).performClick();
		assertEquals(0, count(FallbackListItemColumns.CONTENT_URI, "enabled=1 AND _id=" + first));

		edit.onContextItemSelected(Host.contextItem(2, 0, first));
		confirm();
		assertEquals(0, count(FallbackListItemColumns.CONTENT_URI, "_id=" + first));
		// After a confirmed item delete, both the provider and the list view lose the row.
		assertEquals(1, items.getCount());

		edit.onRunClick(null);
		assertEquals(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, jazz), next(edit, RunFallbackList.class).getData());
		edit.onDeleteClick(null);
		confirm();
		assertTrue(edit.isFinishing());
		// Deleting the list from its editor also removes its items, so neither table keeps a row.
		assertEquals(0, count(FallbackListColumns.CONTENT_URI, null));
		assertEquals(0, count(FallbackListItemColumns.CONTENT_URI, null));
	}

	private long[] addThreeItems() {
		return new long[] { Host.addItem(jazz, 0, radio1, true), Host.addItem(jazz, 1, radio2, true), Host.addItem(jazz, 2, radio1, true) };
	}

	@Test
	public void movesUpAndDownKeepRanksInOrder() {
		long[] abc = addThreeItems();
		long a = abc[0], b = abc[1], c = abc[2];
		EditFallbackList edit = editJazz();
		// a at position 0 moves down one (b, a, c), then c at position 2 moves up one (b, c, a).
		// Ranks stay dense throughout.
		edit.onContextItemSelected(Host.contextItem(12, 0, a));
		assertEquals(Arrays.asList(b, a, c), idsByRank(jazz));
		edit.onContextItemSelected(Host.contextItem(11, 2, c));
		assertEquals(Arrays.asList(b, c, a), idsByRank(jazz));
		TouchInterceptor items = (TouchInterceptor) edit.findViewById(R.id.fallback_list_items_list);
		// The list view is refreshed as well, so position 1 now holds c.
		assertEquals(c, items.getItemIdAtPosition(1));
	}

	@Test
	public void draggingARowByItsHandleReordersTheRanks() {
		long[] abc = addThreeItems();
		long a = abc[0], b = abc[1], c = abc[2];
		EditFallbackList edit = editJazz();
		TouchInterceptor items = (TouchInterceptor) edit.findViewById(R.id.fallback_list_items_list);
		int rowHeight = items.getChildAt(0).getHeight();
		int handleX = items.getChildAt(0).findViewById(R.id.move_icon).getWidth() / 2;
		long t = SystemClock.uptimeMillis();
		// The press is on the move handle, at the middle of row 0. The interceptor does not claim
		// the down event, so the test feeds it to onTouchEvent directly.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, handleX, rowHeight / 2, 0);
		assertFalse(items.onInterceptTouchEvent(down));
		items.onTouchEvent(down);
		// With rows 100 px high, the three rows fill 0 to 300 px, and y = 350 is below them all.
		// The drop therefore moves a to the end, giving b, c, a.
		items.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, handleX, rowHeight * 7 / 2, 0));
		items.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, handleX, rowHeight * 7 / 2, 0));
		assertEquals(Arrays.asList(b, c, a), idsByRank(jazz));
	}

	@Test
	public void deletingAListDeletesItsItems() {
		Host.addItem(jazz, 0, radio1, true);
		long other = Host.addList("Other");
		Host.addItem(other, 0, radio2, true);
		// The list is deleted straight through the provider, so removing its items belongs to the
		// provider and not to any screen.
		Host.context().getContentResolver().delete(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, jazz), null, null);
		assertEquals(0, count(FallbackListItemColumns.CONTENT_URI, "fallback_list_id=" + jazz));
		// Only the deleted list's items go, and the other list's item stays.
		assertEquals(1, count(FallbackListItemColumns.CONTENT_URI, "fallback_list_id=" + other));
	}

	@Test
	public void providersRefuseUnknownUris() {
		Uri[] unknown = { Uri.parse("content://org.fennevel.taskbomb.streamchecker.lists/other"),
				Uri.parse("content://org.fennevel.taskbomb.streamchecker.items/other"),
				Uri.parse("content://org.fennevel.taskbomb.streamchecker.results/other") };
		// Each of the three authorities rejects insert and getType for a path it does not know,
		// with IllegalArgumentException.
		for (Uri uri : unknown) {
			try {
				Host.context().getContentResolver().insert(uri, new ContentValues());
				fail("insert into " + uri);
			} catch (IllegalArgumentException expected) {
			}
			try {
				Host.context().getContentResolver().getType(uri);
				fail("type of " + uri);
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			Host.context().getContentResolver().query(unknown[1], null, null, null, null);
			fail("query of " + unknown[1]);
		} catch (IllegalArgumentException expected) {
		}
		try {
			// A delete on the whole lists collection, with no id, is refused too.
			Host.context().getContentResolver().delete(FallbackListColumns.CONTENT_URI, null, null);
			fail("delete of all lists");
		} catch (IllegalArgumentException expected) {
		}
	}

	private static Intent pickerOf(Intent chooser) {
		// The item editor starts a chooser that wraps the task picker intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void newItemPicksItsTaskAndIsSavedPlayedAndDeleted() {
		Intent start = new Intent(Host.context(), EditFallbackListItem.class)
				.putExtra("fallback_list_id", jazz).putExtra("rank", 2);
		EditFallbackListItem item = Robolectric.buildActivity(EditFallbackListItem.class, start).setup().get();
		// A new item opens the task picker at once, started for a result.
		ShadowActivity.IntentForResult pick = shadowOf(item).getNextStartedActivityForResult();
		assertEquals("vnd.taskbomb.cursor.item/tasks", pickerOf(pick.intent).getType());
		shadowOf(item).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("id", radio2));
		idle();
		assertEquals("Radio Two", item.findPreference("action").getSummary());
		Cursor c = Host.context().getContentResolver().query(FallbackListItemColumns.CONTENT_URI, null,
				"fallback_list_id=" + jazz + " AND rank=2 AND action_id=" + radio2 + " AND enabled=1", null, null);
		assertTrue(c.moveToFirst());
		long saved = c.getLong(0);
		c.close();

		CheckBoxPreference enabled = (CheckBoxPreference) item.findPreference("enabled");
		enabled.performClick(item.getPreferenceScreen());
		idle();
		// Unticking the enabled box is written to the provider immediately.
		assertEquals(1, count(FallbackListItemColumns.CONTENT_URI, "enabled=0 AND _id=" + saved));

		item.onPlayClick(null);
		assertEquals(Uri.parse("http://radio.example/two"), shadowOf(item).getNextStartedActivity().getData());
		item.onDeleteClick(null);
		confirm();
		assertTrue(item.isFinishing());
		// A confirmed delete finishes the editor and removes the only item row.
		assertEquals(0, count(FallbackListItemColumns.CONTENT_URI, null));
	}

	@Test
	public void existingItemIsShownAndUpdatedInPlaceAndACancelledPickCancels() {
		long id = Host.addItem(jazz, 0, radio1, true);
		EditFallbackList edit = editJazz();
		TouchInterceptor items = (TouchInterceptor) edit.findViewById(R.id.fallback_list_items_list);
		items.performItemClick(null, 0, id);
		Intent open = next(edit, EditFallbackListItem.class);
		EditFallbackListItem item = Robolectric.buildActivity(EditFallbackListItem.class, open).setup().get();
		assertEquals("Radio One", item.findPreference("action").getSummary());
		assertTrue(((CheckBoxPreference) item.findPreference("enabled")).isChecked());

		item.findPreference("action").performClick(item.getPreferenceScreen());
		Intent chooser = shadowOf(item).getNextStartedActivity();
		shadowOf(item).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("id", radio2));
		idle();
		// Picking another task for an existing item updates the same row in place: the id and rank
		// stay, and only action_id changes.
		assertEquals(Arrays.asList(id), idsByRank(jazz));
		assertEquals(1, count(FallbackListItemColumns.CONTENT_URI, "action_id=" + radio2));

		item.findPreference("action").performClick(item.getPreferenceScreen());
		shadowOf(item).receiveResult(shadowOf(item).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// Cancelling the task picker finishes the item editor with RESULT_CANCELED.
		assertTrue(item.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(item).getResultCode());
	}

	@Test
	public void selectingAListAnswersTaskBombAndTheEditorsPassItsTaskIdOn() {
		// The select screen is given task id 42, the id the host sends with its request.
		Intent start = new Intent(Host.context(), FindFallbackListToSelect.class).putExtra("taskDefinitionId", 42L);
		FindFallbackListToSelect select = Robolectric.buildActivity(FindFallbackListToSelect.class, start).setup().get();
		View row = select.getListAdapter().getView(0, null, select.getListView());
		row.findViewById(R.id.view_edit).performClick();
		Intent editIntent = next(select, EditFallbackList.class);
		assertEquals(jazz, editIntent.getLongExtra("fallback_list_id", 0));
		select.onContextItemSelected(Host.contextItem(1, 0, jazz));
		assertEquals(jazz, next(select, EditFallbackList.class).getLongExtra("fallback_list_id", 0));

		EditFallbackList edit = Robolectric.buildActivity(EditFallbackList.class, editIntent).setup().get();
		edit.onAddNewClick(null);
		EditFallbackListItem item = Robolectric.buildActivity(EditFallbackListItem.class,
				next(edit, EditFallbackListItem.class)).setup().get();
		// That task id travels from the select screen through the list editor and the item editor,
		// and reaches the task picker as excludedTaskId.
		assertEquals(42L, pickerOf(shadowOf(item).getNextStartedActivity()).getLongExtra("excludedTaskId", 0));

		select.getListView().performItemClick(null, 0, jazz);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// Clicking a list answers the host with RESULT_OK and the list's content uri.
		assertEquals(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, jazz), shadowOf(select).getResultIntent().getData());
	}
}
