/*
 * Edits one fallback list: its title and the ordered items stored under it, through a content
 * provider and DAOs. onCreate resolves the list id from saved state or the intent, or inserts a
 * new list row when neither has one, then fills the title preference and the item list. Items load
 * from FallbackListItemDao into a TouchInterceptor, whose drops and context-menu moves reorder
 * both the adapter and the stored ranks. Adding an item starts EditFallbackListItem, and any
 * returning result reloads the list. The no-argument onConfirm deletes the whole list, and the
 * three-argument onConfirm deletes one item row.
 */
package org.fennevel.streamchecker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.activity.RoboPreferenceActivity;
import roboguice.inject.InjectPreference;

import unnamed.NavigationHelper;
import unnamed.ConfirmationDialog;
import unnamed.ConfirmationListener;
import unnamed.ActionDialog;
import unnamed.ActionCallback;
import unnamed.TitleChangeListener;
import unnamed.ItemMoveListener;
import unnamed.TitleUpdater;
import unnamed.FallbackItemAdapter;
import unnamed.FallbackListInfo;
import unnamed.FallbackListDao;
import unnamed.FallbackListColumns;
import unnamed.FallbackListItem;
import unnamed.FallbackListItemDao;
import unnamed.FallbackListItemColumns;

public class EditFallbackList extends RoboPreferenceActivity implements ConfirmationListener, ActionCallback {

	/**
	 * Row id of the list being edited. It is written to saved state under "id" so that a recreated
	 * activity reloads the list from the DAO.
	 */
	private long listId;

	public static long getFallbackListId(EditFallbackList activity) { return activity.listId; }

	@InjectPreference(value="name")
	private EditTextPreference nameField;

	public static EditTextPreference getTitlePreference(EditFallbackList activity) { return activity.nameField; }

	@Inject
	private FallbackListItemDao itemLoader;
	
	@Inject
	private FallbackListDao listLoader;
	
	@Inject
	private NavigationHelper navigationHelper;

	public static NavigationHelper getIntentPreparer(EditFallbackList activity) { return activity.navigationHelper; }
	
	private TouchInterceptor itemList;

	public static TouchInterceptor getItemList(EditFallbackList activity) { return activity.itemList; }
	private ActionDialog deleteDialog;
	
	/**
	 * A single static Handler shared by all instances. onNamePreferenceChange posts title updates
	 * to it, so they run after the change callback returns.
	 */
	private final static Handler handler = new Handler();

	private ConfirmationDialog confirmDialogHelper;

	public static ConfirmationDialog getTaskPicker(EditFallbackList activity) { return activity.confirmDialogHelper; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        
		setContentView(R.layout.edit_fallback_list);
		addPreferencesFromResource(R.xml.edit_fallback_list_prefs);

		
		((TextView)findViewById(R.id.title_text)).setText(getTitle());
		
		deleteDialog = new ActionDialog(this);
		confirmDialogHelper = new ConfirmationDialog(this);

		String listName = null;
		// Saved state takes priority over intent extras. After a restart the list is reloaded by
		// id, and if the row no longer exists the activity finishes.
		if (savedInstanceState != null) {
			listId = savedInstanceState.getLong("id");
			FallbackListInfo list = listLoader.getById(listId);
			if (list == null) {
				finish();
			} else {
				listName = list.title;
			}
		}
		else if (getIntent().hasExtra("fallback_list_id")) {
			listId = getIntent().getExtras().getLong("fallback_list_id");
			// An explicit id of 0 under this key is treated as a caller error and throws, instead
			// of being read as a missing list.
			if (listId == 0) {
				throw new RuntimeException("fallback_list_id was passed but not set");
			}
			listName = getIntent().getExtras().getString("fallback_list_name");
		}
		else {
			// no parameters at all: create a new list
			listName = getString(R.string.fallback_list) + ' ' + listLoader.nextListId();
			ContentValues cv = new ContentValues();
			cv.put("title", listName);
			// Inserting the row first gives the new list a real id, parsed from the returned URI.
			// Items added later and saved state rely on that id.
			Uri uri = getContentResolver().insert(FallbackListColumns.CONTENT_URI, cv);
			listId = ContentUris.parseId(uri);
		}

		// A null name covers a saved list that no longer exists and an intent without
		// fallback_list_name. In both cases the screen finishes without populating.
		if (listName == null) {
			finish();
		} else {
			nameField.setText(listName);
			nameField.setSummary(listName);
			nameField.setOnPreferenceChangeListener(new TitleChangeListener(this));
			populateItems();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("id", listId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new MenuInflater(getApplication()).inflate(R.menu.addon_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return navigationHelper.handleMenuItem(this, item);
	}
	
	/**
	 * Rebuilds the adapter from the DAO on every call, so it also serves as the refresh after adds
	 * and deletes. It sets itemList, which onAddNewClick, the context menu and moveItem read.
	 * Afterwards exactly one of the list and the R.id.none view is visible.
	 */
	private void populateItems() {
		Log.e("StreamChecker", "Finding items for fallback list ID = " + listId);
		ArrayList<FallbackListItem> items = itemLoader.getItemsForList(this, listId);
		itemList = (TouchInterceptor) findViewById(R.id.fallback_list_items_list);

		FallbackItemAdapter adapter = new FallbackItemAdapter(this, this, R.layout.fallback_list_item, items);
		itemList.setAdapter(adapter);
		itemList.setVerticalScrollBarEnabled(true);
		itemList.setOnItemClickListener(adapter);
		itemList.setDropListener(new ItemMoveListener(this));
		
		registerForContextMenu(itemList);
		
		if (items.size() == 0) {
			showEmptyView();
		} else { 
			showItemList(); 
		}
	}

	/**
	 * The new item's rank is the current item count, which places it after the existing items; for
	 * example, 3 items give rank 3. onActivityResult reloads the list whatever the request code.
	 */
	public void onAddNewClick(View view) {
		Intent i = new Intent(this, EditFallbackListItem.class);
		i.putExtra("fallback_list_id", listId);
		i.putExtra("rank", ((itemList.getCount())));
		navigationHelper.prepareIntent(this, i);
		startActivityForResult(i, 35);
	}

	/**
	 * Every result, including a cancel, reloads the items from storage.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		populateItems();
	}

	/**
	 * Returning true lets the preference store the new value right away, while the posted
	 * TitleUpdater runs afterwards on the handler.
	 */
	public boolean onNamePreferenceChange(final Preference preference, final Object newValue) {
		handler.post(new TitleUpdater(this, preference, newValue));
		return true;
	}
	
	/**
	 * Returns RESULT_OK with a FallbackListInfo holding the current id and title text, plus the id
	 * on its own under a second key.
	 */
	public void onDoneClick(View view) {
		Intent data = new Intent();
		FallbackListInfo item = new FallbackListInfo();
		item.id = listId;
		item.title = nameField.getText();
		data.putExtra("fallbackList", item);
		data.putExtra("fallbackListId", listId);
		setResult(Activity.RESULT_OK, data);
		finish();		
	}

	/**
	 * Starts RunFallbackList with the list's content URI ending in its id, for example
	 * CONTENT_URI/7 for id 7.
	 */
	public void onRunClick(View view) {
		Intent runFallbackList = new Intent(this, RunFallbackList.class);
		runFallbackList.setData(ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, listId));
		startActivity(runFallbackList);
	}
	
	public void onDeleteClick(View view) {
		deleteDialog.showDialog(this);
	}

	@Override
	public String getMessage() {
		return getString(R.string.Delete) + " \"" + nameField.getText() + "\"?";
	}
	
	/**
	 * Deletes the whole list row through its id URI and finishes with RESULT_OK.
	 */
	@Override
	public void onConfirm() {
		ContentResolver cr = getContentResolver();
		Uri uri = ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, listId);
		cr.delete(uri, null, null);
		setResult(RESULT_OK);
		finish();		
	}

	@Override
	public String getConfirmLabel() {
		return "Delete";
	}
	
	/**
	 * Rows with a negative id get no menu. Move up appears only past the first position and move
	 * down only before the last, so with 3 items position 0 gets only move down and position 2
	 * only move up. The item ids 1, 2, 11, 12 and 91 must match the cases in
	 * onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		if (info.id < 0) { 
			return; 
		}
		menu.setHeaderTitle(getString(R.string.fallback_list_item));
		menu.add(0, 1, 0, getString(R.string.View_Edit));
		if (info.position > 0) { 
			menu.add(0, 11, menu.size(), getString(R.string.move_up)); 
		}
		if (info.position < itemList.getCount() - 1) { 
			menu.add(0, 12, menu.size(), getString(R.string.move_down)); 
		}
		menu.add(0, 91, menu.size(), getString(R.string.Play));
		menu.add(0, 2, menu.size(), getString(R.string.Delete));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// Ids not handled here fall through to the superclass.
		switch (item.getItemId()) {
		case 1:
			FallbackItemAdapter.editItem((FallbackItemAdapter) itemList.getAdapter(), info.position, info.id);
			return true;
		
		case 2:
			FallbackItemAdapter adapter = (FallbackItemAdapter) itemList.getAdapter();
			// Delete is handed to the adapter's selectItem with the row's position and id, instead
			// of being removed here.
			adapter.selectItem(info.position, info.id);
			return true;
		case 11:
			moveItem(info.position, info.position - 1, info.id);
			return true;
		case 12:
			moveItem(info.position, info.position + 1, info.id);
			return true;
		case 91:
			FallbackItemAdapter.launchTask((FallbackItemAdapter)itemList.getAdapter(), info.position);
			return true;
		}
		return super.onContextItemSelected(item);		
	}
	
	/**
	 * Static entry point that lets code outside the class call the private moveItem.
	 */
	public static void moveItem(EditFallbackList activity, int from, int to, long id) { activity.moveItem(from, to, id); }

	/**
	 * Reorders the adapter in memory first, then asks the application, which must be a
	 * StreamChecker, to update the stored ranks. For from 2 and to 0, the item leaves index 2 and
	 * is inserted at 0, and the former items at 0 and 1 shift to 1 and 2.
	 */
	private void moveItem(int from, int to, long id) {
		FallbackItemAdapter adapter = (FallbackItemAdapter) itemList.getAdapter();
		FallbackListItem moved = adapter.getItem(from);
		adapter.remove(moved);
		adapter.insert(moved, to);
		((StreamChecker)getApplication()).updateRank(listId, from, to, id);
	}

	/**
	 * Deletes one item row by id and rebuilds the list; position and parent are not used.
	 */
	@Override
	public void onConfirm(int position, long id, long parent) {
		getContentResolver().delete(ContentUris.withAppendedId(FallbackListItemColumns.CONTENT_URI, id), null, null);
		populateItems();
	}

	@Override
	public String getMessage(int position, long id) {
		return getString(R.string.remove_item_confirm);
	}
	
	private void showEmptyView() {
		itemList.setVisibility(View.GONE);
		findViewById(R.id.none).setVisibility(View.VISIBLE);
	}
	
	private void showItemList() {
		findViewById(R.id.none).setVisibility(View.GONE);
		itemList.setVisibility(View.VISIBLE);
	}
	
	public void onHomeClick(View view) {
		navigationHelper.onHomeClick(this);
	}

}
