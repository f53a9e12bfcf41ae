/*
 * Runnable that writes a changed title to the fallback list row named by the editor's list id.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.preference.Preference;

import org.fennevel.streamchecker.EditFallbackList;

/**
 * Updates our fallback list in response to a change in the title
 *
 */
public class TitleUpdater implements Runnable {
	final EditFallbackList list;
	final Preference preference;
	final Object value;

	public TitleUpdater(EditFallbackList list, Preference preference, Object value) {
		this.list = list;
		this.preference = preference;
		this.value = value;
	}

	@Override
	public void run() {
		// Only the editor's own title preference, matched by identity, triggers the write; any
		// other preference is ignored.
		if (this.preference == EditFallbackList.getTitlePreference(list)) {
			ContentValues values = new ContentValues();
			// value must be a String, or the cast throws.
			values.put("title", (String)value);
			list.getContentResolver().update(
					ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, 
							EditFallbackList.getFallbackListId(list)), values, null, null);
		}
	}
}
