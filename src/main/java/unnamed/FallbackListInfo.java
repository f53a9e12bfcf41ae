package unnamed;

import android.content.Context;

import java.io.Serializable;

import org.fennevel.streamchecker.R;

/**
 * Provides details about a fallback list
 *
 */
public class FallbackListInfo implements Serializable {
	/**
	 * The title of the list
	 */
	public String title;
	
	/**
	 * The id of the list
	 */
	public long id;
	
	/**
	 * Filled from cursor columns 2 and 3 by FallbackListDao.fromCursor.
	 */
	public int enabledCount;
	
	public int itemCount;
	
	public String getSummary(Context context) {
		// Item count comes first: itemCount 5 and enabledCount 3 give "5 <of> 3 <items_enabled>".
		return itemCount + " " + context.getString(R.string.of) + " " + enabledCount + " " + context.getString(R.string.items_enabled);
	}
	
	@Override
	public String toString() {
		// Adapters show this title as the row name.
		return title;
	}
}
