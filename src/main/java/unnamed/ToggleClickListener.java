/*
 * Click handler for an item's enable toggle that flips the item's enabled flag in memory and
 * writes it to that item's row as 1 or 0.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final FallbackItemAdapter adapter;
	final FallbackListItem item;
	
	ToggleClickListener(FallbackItemAdapter adapter, FallbackListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		// getView sets the toggle from item.enabled, so the flipped flag also shows when the row
		// is bound again.
		item.enabled = !item.enabled;
		ContentValues values = new ContentValues();
		values.put("enabled", item.enabled ? 1 : 0);
		adapter.activity.getContentResolver().update(ContentUris.withAppendedId(FallbackListItemColumns.CONTENT_URI, item.id), values, null, null);
	}
}
