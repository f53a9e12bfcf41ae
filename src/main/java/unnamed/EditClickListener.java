/*
 * Click handler bound to one row of the fallback-list selection adapter; a click passes the
 * adapter's activity and the stored row position to FindFallbackListToSelect.editItemFor.
 */
package unnamed;

import android.view.View;

import org.fennevel.streamchecker.FindFallbackListToSelect;

class EditClickListener implements View.OnClickListener {
	final FallbackListSelectAdapter adapter;
	final int position;
	
	EditClickListener(FallbackListSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		FindFallbackListToSelect.editItemFor(adapter.activity, position);
	}
}
