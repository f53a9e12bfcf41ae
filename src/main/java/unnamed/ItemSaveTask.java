/*
 * Runnable that writes one changed preference of the item editor to the items table. A change of
 * the enabled preference updates that row's enabled column. A change of the task preference stores
 * the chosen task's id, inserting a new row when the item id is still 0 and keeping the id the
 * provider returns. Whenever the changed preference is not the enabled one, the enabled preference
 * is then switched on and its change listener called directly.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import org.fennevel.streamchecker.EditFallbackListItem;
import org.fennevel.streamchecker.R;

public class ItemSaveTask implements Runnable {
	final EditFallbackListItem item;
	final Preference preference;
	
	public ItemSaveTask(EditFallbackListItem item, Preference preference) {
		this.item = item;
		this.preference = preference;
	}

	@Override
	public void run() {
		// Preferences are compared by identity with the editor's own objects to pick which column
		// to write.
		if (this.preference == EditFallbackListItem.getEnabledPreference(item)) {
			ContentValues values = new ContentValues();
			// A toast is shown only when the item becomes enabled.
			if (EditFallbackListItem.getEnabledPreference(item).isChecked()) {
				Toast.makeText(item, item.getString(R.string.item_enabled), Toast.LENGTH_LONG).show();
			}
			values.put("enabled", EditFallbackListItem.getEnabledPreference(item).isChecked());
			item.getContentResolver().update(
					ContentUris.withAppendedId(FallbackListItemColumns.CONTENT_URI, 
							EditFallbackListItem.getItemId(item)), values, null, null);
		} else {
			if (this.preference == EditFallbackListItem.getTaskPreference(item)) {
				ContentValues values = new ContentValues();
				values.put("action_id", 
						((TaskDefinition)EditFallbackListItem.getTaskPreference(item).getValue()).id);
				// An item id of 0 means no row exists yet, so rank and list id are written only on
				// the insert path.
				if (EditFallbackListItem.getItemId(item) == 0) {
					values.put("rank", EditFallbackListItem.getRank(item));
					values.put("fallback_list_id", EditFallbackListItem.getFallbackListId(item));
					Uri uri = item.getContentResolver().insert(FallbackListItemColumns.CONTENT_URI, values);
					// Keeps the new row id so later saves take the update branch.
					EditFallbackListItem.setItemId(item, ContentUris.parseId(uri));
				} else {
					item.getContentResolver().update(
							ContentUris.withAppendedId(FallbackListItemColumns.CONTENT_URI, 
									EditFallbackListItem.getItemId(item)), values, null, null);
				}
			}
			if (!EditFallbackListItem.getEnabledPreference(item).isChecked()) {
				EditFallbackListItem.getEnabledPreference(item).setChecked(true);
				// setChecked does not call the change listener, so it is called here with true to
				// pass the change on.
				EditFallbackListItem.getEnabledPreference(item).getOnPreferenceChangeListener().onPreferenceChange(
						EditFallbackListItem.getEnabledPreference(item), true);
			}
		}
	}
}
