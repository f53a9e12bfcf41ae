package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI of the items provider; append an item id to address one row.
 */
public interface FallbackListItemColumns extends BaseColumns {
    /**
     * The content:// style URI for this table 
     */
    Uri CONTENT_URI = Uri.parse("content://org.fennevel.taskbomb.streamchecker.items/items");
}
