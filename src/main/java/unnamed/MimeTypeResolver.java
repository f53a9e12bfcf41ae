package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * Used to resolve a MIME type based on a URI reference.
 */
public abstract class MimeTypeResolver {

	/**
	 * Based on the URI, function will return MIME type for this resource. Content URIs with an
	 * unknown extension are asked from the content resolver; any other URI with an unknown
	 * extension gives "*&#47;*", which most apps recognize as "any type".
	 * 
	 * Function uses extension of the URI and the MimeTypeMap to derive and/or answer the MIME type.
	 * 
	 * @param context Needed to query for content resolver type
	 * @param mediaUri URI to be looked at
	 * @return MIME type of the resource referenced in the media URI, or null if unknown
	 */
	public static String getMimeType(Context context, Uri mediaUri) {
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The extension comes from the URI's string form, so ".../song.mp3" gives "mp3". Content
		// URIs often have no extension and fall through to the scheme check.
		String extension = MimeTypeMap.getFileExtensionFromUrl(mediaUri.toString());
		
		String mimeType = null;
		if (mimeTypeMap.hasExtension(extension)) {
			mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
		} else {
			String scheme = mediaUri.getScheme();
			if (scheme == null || !scheme.equals(ContentResolver.SCHEME_CONTENT)) {
				// Safe "any type" that most applications recognize
				mimeType = "*/*";
			} else {
				// Null is returned when the resolver throws or knows no type for the URI.
				try {
					// Ask the content resolver for the type
					mimeType = context.getContentResolver().getType(mediaUri);
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return mimeType;
	}
}
