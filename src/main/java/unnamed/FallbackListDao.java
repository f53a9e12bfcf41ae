/*
 * Reads fallback-list records through the content resolver at FallbackListColumns.CONTENT_URI and
 * turns each cursor row into a FallbackListInfo. It also hands out the next list id by querying
 * the local database directly. The Context is taken from the injected Provider on every call
 * rather than kept. getAll and getById both pass rows through fromCursor, which expects the
 * columns in the order id, title, enabled count, item count.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.ArrayList;

import roboguice.inject.ContextSingleton;

/**
 * Provides access to fallback list data
 *
 */
@ContextSingleton
public class FallbackListDao {
    private final Provider<Context> contextProvider;

    /**
     * Constructs a new instance
     * @param contextProvider Injected
     */
    @Inject
    public FallbackListDao(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
    
    /**
     * Opens a fresh helper, asks it for MAX(_id)+1 over the fallback_list table, and closes the
     * helper again before returning the value.
     */
    public long nextListId() {
        TaskDatabaseHelper helper = new TaskDatabaseHelper(contextProvider.get());
        SQLiteDatabase db = helper.getWritableDatabase();
        long res = helper.nextId(db, "fallback_list");
        helper.close();
        return res;
    }

    public ArrayList<FallbackListInfo> getAll() {
    	ArrayList<FallbackListInfo> rv = new ArrayList<FallbackListInfo>();
    	Cursor query = contextProvider.get().getContentResolver().query(
    			FallbackListColumns.CONTENT_URI, null, null, null, null);
    	if (query.moveToFirst()) {
    		do {
    			rv.add(fromCursor(query));
    		} while (query.moveToNext());
    	}
    	query.close();
    	return rv;
    }
    
    /**
     * The id is appended to the table URI; when no row matches, null is returned instead of an
     * empty object.
     */
    public FallbackListInfo getById(long id) {
    	Cursor query = contextProvider.get().getContentResolver().query(
    			ContentUris.withAppendedId(FallbackListColumns.CONTENT_URI, id),
    			null, null, null, null);
    	FallbackListInfo rv = null;
    	if (query.moveToFirst()) {
    		rv = fromCursor(query);
    	}
    	query.close();
    	return rv;
    }

    public FallbackListInfo fromCursor(Cursor query) {
        FallbackListInfo rv = new FallbackListInfo();
        rv.id = query.getLong(0);
        rv.title = query.getString(1);
        rv.enabledCount = query.getInt(2);
        rv.itemCount = query.getInt(3);
        return rv;
    }
}
