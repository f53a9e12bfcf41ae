package unnamed;

import android.preference.Preference;

import org.fennevel.streamchecker.EditFallbackList;

/**
 * Echos title changes to all relevant components
 *
 */
public class TitleChangeListener implements Preference.OnPreferenceChangeListener {
	final EditFallbackList editor;

	/**
	 * Constructs a new instance
	 * @param editor the parent Activity
	 */
	public TitleChangeListener(EditFallbackList editor) {
		this.editor = editor;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String title = (String)newValue;
		// The summary changes even when the title is unchanged or null.
		preference.setSummary(title);
		// Only a non-null title that differs from the stored text is saved; otherwise returning
		// true still accepts the value.
		if (title != null && !title.equals(EditFallbackList.getTitlePreference(editor).getText())) {
			return editor.onNamePreferenceChange(preference, newValue);
		} else {
			return true;
		}
	}
	
}
