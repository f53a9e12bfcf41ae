/*
 * Singleton reader that fetches a task row by id from TaskColumns.CONTENT_URI and maps it to a
 * TaskDefinition.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Provides access to task data
 *
 */
@Singleton
public class TaskDao {
    /**
     * Constructs a new instance
     */
    @Inject
    public TaskDao() {
        super();
    }
    
    public TaskDefinition getTask(Context context, long id) {
        TaskDefinition rv = null;
        Cursor query = context.getContentResolver().query(
                ContentUris.withAppendedId(TaskColumns.CONTENT_URI, id), TaskProjection.PROJECTION,
                null,
                null, null);
        // A null cursor returns null at once; a cursor with no rows also yields null after it is
        // closed.
        if (query == null) {
            return null;
        }
        if (query.moveToFirst()) {
            rv = fromCursor(query);
        }
        query.close();
        return rv;
    }

    public TaskDefinition fromCursor(Cursor query) {
        TaskDefinition rv = new TaskDefinition();
        rv.id = query.getLong(0);
        rv.name = query.getString(1);
        rv.data = query.getString(2);
        // Indices follow TaskProjection: 2 is dat, 3 is act, 4 is cmp and 5 is stop_action_id. The
        // component is read before the action, but each value goes to its own field.
        rv.component = query.getString(4);
        rv.action = query.getString(3);
        rv.stopActionId = query.getLong(5);
        return rv;
    }
}
