package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Represents a task and links to its Intent
 *
 */
public class TaskDefinition implements Serializable {
	/**
	 * The human readable name of the task
	 */
	public String name;
	/**
	 * The row id of the task
	 */
	public long id;
	/**
	 * The data associated with the task 
	 */
	public String data;
	
	/**
	 * The component associated with the task 
	 */
	public String component;
	/**
	 * The action associated with the task 
	 */
	public String action;
	
	/**
	 * The id of the stop action associated with the task
	 */
	public long stopActionId;
	
	@Override
	public String toString() {
		return name;
	}

	public void launch(Context context) {
		// createIntent may return null, in which case nothing is launched.
		Intent intent = IntentFactory.createIntent(context, action, data, component);
        if (intent != null) {
            // setFlags replaces any flags set on the intent. NEW_TASK lets a context that is not
            // an Activity start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
	}
}
