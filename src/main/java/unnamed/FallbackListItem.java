package unnamed;

import java.io.Serializable;

/**
 * Represents one line of a FallbackList
 *
 */
public class FallbackListItem implements Serializable {
	/**
	 * The ID of this item (in the items table)
	 */
	public long id;
	/**
	 * The order this item appears in in its FallbackList
	 */
	public int rank;
	/**
	 * The task associated with this item
	 */
	public TaskDefinition task;
	/**
	 * Whether or not this task should be run when the FallbackList is
	 * triggered
	 */
	public boolean enabled = true;
	
	/**
	 * Constructs a new instance
	 */
	public FallbackListItem() {
		// Serializable so items can travel as Intent extras; the task they hold is Serializable
		// too.
		super();
	}
	
	/**
	 * Constructs a new instance
	 * @param id this item's id (in the database)
	 * @param rank this item's order in its containing FallbackList
	 * @param task the Task associated with this FallbackListItem
	 */
	public FallbackListItem(long id, int rank, TaskDefinition task) {
		// Delegates to the no-arg constructor, then sets id, rank and task.
		this();
		this.id = id;
		this.rank = rank;
		this.task = task;
	}
}
