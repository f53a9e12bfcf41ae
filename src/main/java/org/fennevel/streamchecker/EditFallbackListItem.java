/*
 * Edits a single fallback-list item: which task it runs and whether it is enabled. onCreate needs
 * intent extras carrying the parent list id and an optional rank. It then takes the item from
 * saved state or a serialized extra, or starts a new one by opening the task picker at once.
 * Picker results for request code 1 carry the chosen task's id, which is looked up through
 * TaskDao. Preference changes post an ItemSaveTask to a shared handler. Done returns the item,
 * Play launches the chosen task, and Delete removes the stored row after confirmation.
 */
package org.fennevel.streamchecker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.activity.RoboPreferenceActivity;
import roboguice.inject.InjectPreference;

import unnamed.NavigationHelper;
import unnamed.ActionDialog;
import unnamed.ActionCallback;
import unnamed.MediaPickClickListener;
import unnamed.ItemSaveTask;
import unnamed.FallbackListItem;
import unnamed.FallbackListItemDao;
import unnamed.FallbackListItemColumns;
import unnamed.TaskDefinition;
import unnamed.TaskDao;

public class EditFallbackListItem extends RoboPreferenceActivity implements Preference.OnPreferenceChangeListener, ActionCallback {

	private long fallbackListId;

	public static long getFallbackListId(EditFallbackListItem activity) { return activity.fallbackListId; }
	/**
	 * Id of the item being edited, reached through getItemId and setItemId and saved under "id".
	 * It stays 0 for a new item until setItemId is called.
	 */
	private long listId;

	public static long getItemId(EditFallbackListItem activity) { return activity.listId; }

	public static void setItemId(EditFallbackListItem activity, long id) { activity.listId = id; }

	@InjectPreference(value="action")
	private ActionPreference actionPreference;

	public static ActionPreference getTaskPreference(EditFallbackListItem activity) { return activity.actionPreference; }
	
	@InjectPreference(value="enabled")
	private CheckBoxPreference enabledPreference;

	public static CheckBoxPreference getEnabledPreference(EditFallbackListItem activity) { return activity.enabledPreference; }
	
	@Inject
	private NavigationHelper navigationHelper;
	
	@Inject
	private FallbackListItemDao itemLoader;
	
	@Inject
	private TaskDao actionLoader;
	
	private ActionDialog deleteDialog;
	/**
	 * Position passed by the caller, defaulting to 0. It is sent back in the item built by
	 * onDoneClick.
	 */
	private int rank;

	public static int getRank(EditFallbackListItem activity) { return activity.rank; }
	
	private final static Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.edit_fallback_list_item);
		((TextView)findViewById(R.id.title_text)).setText(getTitle());
		
		addPreferencesFromResource(R.xml.edit_fallback_list_item_prefs);
		deleteDialog = new ActionDialog(this);
		
		// Intent the action preference carries for picking a task: GET_CONTENT limited to the
		// RUNNABLE category and the task item MIME type.
		Intent pickAction = new Intent(Intent.ACTION_GET_CONTENT);
		pickAction.addCategory("org.fennevel.category.RUNNABLE");
		pickAction.setType("vnd.taskbomb.cursor.item/tasks");
		
		actionPreference.setIntent(pickAction);
		actionPreference.setOnPreferenceClickListener(new MediaPickClickListener(this));
		
		Bundle extras = getIntent().getExtras();
		// Without extras there is no parent list id, so the screen finishes as cancelled.
		if (extras == null) {
			finishWithCancel();
		} else {
			fallbackListId = extras.getLong("fallback_list_id");
			rank = getIntent().getIntExtra("rank", 0);
			Intent intent = getIntent();
			FallbackListItem item = null;
			if (savedInstanceState != null) {
				listId = savedInstanceState.getLong("id");
				item = itemLoader.getItem(this, listId);
			} else if (intent.hasExtra("fallback_list_item")) {
				item = (FallbackListItem)intent.getSerializableExtra("fallback_list_item");
				listId = item.id;
			}
			else {
				// A new item opens the picker right away by calling the preference's click
				// listener directly, as if the user had tapped it.
				item = new FallbackListItem();
				actionPreference.getOnPreferenceClickListener().onPreferenceClick(actionPreference);
			}
			// The item is null only when the id from saved state no longer loads from the DAO.
			if (item == null) {
				finishWithCancel();
			} else {
				showItem(item);
				actionPreference.setOnPreferenceChangeListener(this);
				enabledPreference.setOnPreferenceChangeListener(this);
			}
		}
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
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("id", listId);
	}

	/**
	 * Only request code 1 is handled. An OK result looks up the task by the returned "id" extra
	 * and shows it. Any other result code for request 1 finishes this screen with RESULT_CANCELED,
	 * even for an item that already exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (resultCode) {
        case RESULT_OK:
        	switch (requestCode) {
        	case 1:
        		Bundle extras = intent.getExtras();
        		long id = extras.getLong("id");
        		setAction(actionLoader.getTask(this, id));
        		break;
        	}
        	break;
        default:
    		if (requestCode == 1) {
    			finishWithCancel();
    		}
    		break;
        }
	}

	private void finishWithCancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Saving is deferred to the handler, and true is returned so the preference accepts the new
	 * value before ItemSaveTask runs.
	 */
	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		handler.post(new ItemSaveTask(this, preference));
		return true;
	}

	private void showItem(FallbackListItem item) {
		setAction(item.task);
		enabledPreference.setChecked(item.enabled);
	}

	/**
	 * Returns RESULT_OK with a new FallbackListItem built from listId, rank and the preference's
	 * current task.
	 */
	public void onDoneClick(View view) {
		Intent data = new Intent();
		data.putExtra("item", new FallbackListItem(listId, rank, actionPreference.getValue()));
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Does nothing until a task has been chosen.
	 */
	public void onPlayClick(View view) {
		TaskDefinition task = actionPreference.getValue();
		if(task!=null)task.launch(this);
	}

	public void onDeleteClick(View view) {
		deleteDialog.showDialog(this);
	}
	
	@Override
	public String getMessage() {
		return getString(R.string.remove_item_confirm);
	}
	
	/**
	 * Deletes the row at CONTENT_URI plus listId and finishes with RESULT_OK. EditFallbackList
	 * reloads its items on any result.
	 */
	@Override
	public void onConfirm() {
		ContentResolver cr = getContentResolver();
		Uri uri = ContentUris.withAppendedId(FallbackListItemColumns.CONTENT_URI, listId);
		cr.delete(uri, null, null);
		setResult(RESULT_OK);
		finish();		
	}

	@Override
	public String getConfirmLabel() {
		return "Remove";
	}
	
	public void onHomeClick(View view) {
		navigationHelper.onHomeClick(this);
	}
	
	/**
	 * A null task clears the summary to an empty string; otherwise the summary shows the task's
	 * name.
	 */
	private void setAction(TaskDefinition task) {
		actionPreference.setValue(task);
		if(task == null)
			actionPreference.setSummary("");
		else
			actionPreference.setSummary(task.name);
	}
}
