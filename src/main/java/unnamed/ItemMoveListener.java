/*
 * Drop handler for the list editor that turns a drag into EditFallbackList.moveItem, passing the
 * row id read at the old position.
 */
package unnamed;

import org.fennevel.streamchecker.EditFallbackList;

public class ItemMoveListener implements DropListener {
	final EditFallbackList activity;

	public ItemMoveListener(EditFallbackList activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDrop(int oldPosition, int newPosition) {
		// A drop in place or past the last row does nothing; with 3 rows, a drop at position 3 is
		// ignored.
		if (newPosition == oldPosition) {
			return;
		}
		if (newPosition >= EditFallbackList.getItemList(activity).getCount()) {
			return;
		}
		long id = EditFallbackList.getItemList(activity).getItemIdAtPosition(oldPosition);
		EditFallbackList.moveItem(activity, oldPosition, newPosition, id);
	}
}
