package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI of the lists provider; append a list id with ContentUris to address one list.
 */
public interface FallbackListColumns extends BaseColumns {
    /**
     * The content:// style URI for this table 
     */
    Uri CONTENT_URI = Uri.parse("content://org.fennevel.taskbomb.streamchecker.lists/lists");
}
