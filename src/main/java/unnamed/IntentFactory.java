package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Utility class for creating intents with the data stored in an addon entry.
 */
public abstract class IntentFactory {
	
	/**
	 * Parses an intent uri and returns the resulting intent. If intentUri is null
	 * or is empty, or if not able to parse the URI (most likely due to syntax problems)
	 * null will be returned. 
	 * 
	 * @param context
	 * @param intentUri Intent URI to parse
	 * @return Resulting intent from the Intent URI, or null if unable to parse
	 */
	public static Intent parseIntentUri(Context context, String intentUri) {
		try {
			// Null and empty strings are treated alike. A URI that fails to parse also gives null.
			if (intentUri != null && !intentUri.equals("")) {
				return Intent.getIntent(intentUri);
			}
		} catch (URISyntaxException e) {
			// Return null...
		}
		return null;
	}

	/**
	 * Creates an intent for this addon entry. A null type builds a VIEW or MAIN intent,
	 * "Shortcut" parses the intent URI, any other type is used as the intent action.
	 * 
	 * @param context Needed to get default Uri extension/mime type
	 * @param type Action, "Shortcut" or null
	 * @param intentUri intent URI of the shortcut, or data URI
	 * @param component Flattened name of the component to run, may be null
	 * @return The intent, or null if none could be created
	 */
	public static Intent createIntent(Context context, String type, String intentUri, String component) {
		Intent intent = null;
		// A null type must be tested first, because the later branches call equals on it.
		if (type == null) {
			intent = createViewOrMainIntent(context, intentUri, component);
		} else if (type.equals("Shortcut")) {
			intent = IntentFactory.parseIntentUri(context, intentUri);
		} else if ((intentUri != null && !intentUri.equals("")) || component != null) {
			intent = new Intent(type);
			Uri uri = null;
			// Only VIEW gets data and a type. Other actions ignore intentUri.
			if (type.equals(Intent.ACTION_VIEW)) {
				if (intentUri == null) {
					// If no valid data, then we can't make any assumptions as to what this intent is for
					return null;
				}
				uri = Uri.parse(intentUri);
				// The MIME type may be null, in which case the data is set without a type.
				String mimeType = MimeTypeResolver.getMimeType(context, uri);
				intent.setDataAndType(uri, mimeType);
			}
			if (component != null) {
				// If the name cannot be unflattened, the intent is left without an explicit
				// component.
				intent.setComponent(ComponentName.unflattenFromString(component));
			}
		}
		return intent;
	}

	/**
	 * Creates an intent with either VIEW or MAIN, depending upon uri.
	 * 
	 * @param context
	 * @param uri Uri to pass to intent. If null or blank, this Intent is marked as "MAIN"
	 * @param component
	 */
	public static Intent createViewOrMainIntent(Context context, String uri, String component) {
		Intent intent = null;
		if (uri != null && !uri.equals("")) {
			intent = new Intent(Intent.ACTION_VIEW);
			Uri parsedUri = Uri.parse(uri);
			String mimeType = MimeTypeResolver.getMimeType(context, parsedUri);
			intent.setDataAndType(parsedUri, mimeType);
		} else if (component != null) {
			intent = new Intent(Intent.ACTION_MAIN);
		} else {
			// With neither data nor a component, there is nothing to launch.
			return null;
		}
		
		if (component != null) {
			intent.setComponent(ComponentName.unflattenFromString(component));
		}
		return intent;
	}
}
