/*
 * Loads fallback list items from FallbackListItemColumns.CONTENT_URI with
 * FallbackListItemProjection and builds FallbackListItem objects, fetching each item's task
 * through the injected TaskDao. getItemsForList returns every item of a list and getEnabledItems
 * only those with enabled=1, both sorted by rank; getItem fetches a single row by id. All three go
 * through fromCursor, so each returned row costs one further task query.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class FallbackListItemDao {
    private final TaskDao taskDao;

    @Inject
    public FallbackListItemDao(TaskDao taskDao) {
        this.taskDao = taskDao;
    }
    
    public ArrayList<FallbackListItem> getItemsForList(Context context, long fallbackListId){
        ArrayList<FallbackListItem> rv = new ArrayList<FallbackListItem>();
        // The list id is joined into the selection string rather than passed as a selection
        // argument; ordering by rank keeps rows in their list order.
        Cursor query = context.getContentResolver().query(
                FallbackListItemColumns.CONTENT_URI, FallbackListItemProjection.PROJECTION,
                "fallback_list_id=" + fallbackListId,
                null, "rank");
        if (query.moveToFirst()) {
            do {
                rv.add(fromCursor(context, query));
            } while (query.moveToNext());
        }
        query.close();
        return rv;
    }
    
    public ArrayList<FallbackListItem> getEnabledItems(Context context, long fallbackListId) {
        ArrayList<FallbackListItem> rv = new ArrayList<FallbackListItem>();
        Cursor query = context.getContentResolver().query(FallbackListItemColumns.CONTENT_URI,
                FallbackListItemProjection.PROJECTION,
                "fallback_list_id=" + fallbackListId + " AND " +
                "enabled=1",
                null, "rank");
        if (query.moveToFirst()) {
            do {
                rv.add(fromCursor(context, query));
            } while (query.moveToNext());
        }
        query.close();
        return rv;
    }

    /**
     * Returns null when no row has this id.
     */
    public FallbackListItem getItem(Context context, long task_id) {
        Cursor query = context.getContentResolver().query(
                ContentUris.withAppendedId(FallbackListItemColumns.CONTENT_URI, task_id),
                FallbackListItemProjection.PROJECTION,
                null, null, null);
        FallbackListItem rv = null;
        if (query.moveToFirst()) {
            rv = fromCursor(context, query);
        }
        query.close();
        return rv;
    }

    /**
     * Column indices follow PROJECTION: 0 is _ID, 2 is action_id and 3 is enabled; column 1 is not
     * read and rank is left at its default of 0. The task is null when TaskDao finds no matching
     * task.
     */
    public FallbackListItem fromCursor(Context context, Cursor query) {
        FallbackListItem rv = new FallbackListItem();
        rv.id = query.getLong(0);
        rv.task = taskDao.getTask(context, query.getLong(2));
        // Any stored value other than 1 reads as disabled.
        rv.enabled = query.getInt(3) == 1;
        return rv;
    }
}
