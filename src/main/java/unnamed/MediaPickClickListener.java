/*
 * Preference click handler that opens a chooser over the preference's own intent and waits for its
 * result with request code 1.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import org.fennevel.streamchecker.EditFallbackListItem;
import org.fennevel.streamchecker.R;

public class MediaPickClickListener implements Preference.OnPreferenceClickListener {
	final EditFallbackListItem item;
	
	public MediaPickClickListener(EditFallbackListItem item) {
		this.item = item;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// When the editor was started with a taskDefinitionId extra, that id goes into the picker
		// intent as excludedTaskId.
		if (item.getIntent().hasExtra("taskDefinitionId")) {
			preference.getIntent().putExtra("excludedTaskId", 
					item.getIntent().getExtras().getLong("taskDefinitionId"));
		}
		item.startActivityForResult(
			Intent.createChooser(preference.getIntent(), 
					item.getString(R.string.select_media_using)), 1);
		// Returning true marks the click as handled.
		return true;
	}
}
