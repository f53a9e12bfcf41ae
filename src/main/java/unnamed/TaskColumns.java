package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns and location of the tasks table
 *
 */
public interface TaskColumns extends BaseColumns {
    /**
     * The content:// style URL for this table 
     */
    Uri CONTENT_URI = Uri.parse("content://org.fennevel.taskbomb.tasks/tasks");
}
