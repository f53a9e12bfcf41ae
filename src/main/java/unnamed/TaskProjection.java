package unnamed;

/**
 * Order fixes the indexes TaskDao.fromCursor reads; reordering shifts every field.
 */
public interface TaskProjection {
    /**
     * Which attributes of the tasks table to retrieve when
     * running a query
     */
    String[] PROJECTION = {
        TaskColumns._ID,
        "name",
        "dat", "act",
        "cmp", "stop_action_id"
    };
}
