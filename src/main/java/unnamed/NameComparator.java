/*
 * Sorts file list entries so that a ParentDirectoryEntry is always first. The rest are ordered by
 * AbstractFileListActivity.compareEntriesByName, negated whenever the activity's sort direction is
 * not ASCENDING.
 */
package unnamed;

import java.util.Comparator;

import org.fennevel.filesaveload.AbstractFileListActivity;

public class NameComparator implements Comparator<FileListEntry> {

	final AbstractFileListActivity activity;
	
	public NameComparator(AbstractFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(FileListEntry object1, FileListEntry object2) {
		return compareFiles(object1, object2);
	}

	public int compareFiles(FileListEntry object1,
			FileListEntry object2) {
		int returnValue = 0;
		// The parent checks come before the negation, so the parent row is never pushed to the
		// bottom. For example, in a descending sort a name result of 3 becomes -3, while a parent
		// entry still gives -1.
		if (object1 instanceof ParentDirectoryEntry) {
			returnValue = -1;
		} else if (object2 instanceof ParentDirectoryEntry) {
			returnValue = 1;
		} else {
			returnValue = AbstractFileListActivity.compareEntriesByName(activity, object1, object2);
			if (AbstractFileListActivity.getSortDirection(activity) != SortDirection.ASCENDING) {
				returnValue = -returnValue;
			}
		}
		return returnValue;
	}

	
}
