package unnamed;

/**
 * Order fixes the indexes FallbackListItemDao.fromCursor reads: 0 id, 2 action_id, 3 enabled.
 */
public interface FallbackListItemProjection {	
	/**
	 * Which attributes of the items table to retrieve when querying it
	 */
	String[] PROJECTION = {
        FallbackListItemColumns._ID, "fallback_list_id", 
        "action_id", "enabled"
      };
}
