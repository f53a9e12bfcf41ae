package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import org.fennevel.streamchecker.EditFallbackList;
import org.fennevel.streamchecker.EditFallbackListItem;
import org.fennevel.streamchecker.R;

/**
 * Provides a bridge between the FallbackListItems and the ListView which
 * shows these in EditFallbackList.
 *
 */
public class FallbackItemAdapter extends ArrayAdapter<FallbackListItem> implements AdapterView.OnItemClickListener {
	final EditFallbackList activity;

	/**
	 * Launches the task of the item at the provided position
	 */
	public static void launchTask(FallbackItemAdapter adapter, int position) {
		// These static wrappers give other classes access to the private instance methods.
		adapter.launchTask(position);
	}

	/**
	 * Starts editing for the item at the provided position
	 */
	public static void editItem(FallbackItemAdapter adapter, int position, long id) {
		adapter.editItem(position, id);
	}

	/**
	 * Constructs a new instance
	 * @param activity the parent Activity
	 * @param context the context of the parent Activity
	 * @param id the resource id used by the ArrayAdapter
	 * @param items the items we want to display in our ListView
	 */
	public FallbackItemAdapter(EditFallbackList activity, Context context, int id, 
			List<FallbackListItem> items) {
		super(context, id, items);
		this.activity = activity;
	}
	
	@Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled row view is reused as given; a new one is inflated only when none is passed.
        View view = convertView;
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fallback_list_item, null);
        }
        FallbackListItem current = getItem(pos);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        TextView name = (TextView)view.findViewById(R.id.name);
        ToggleButton enabled = (ToggleButton)view.findViewById(R.id.toggle_button);
        // A new listener is set on every bind, so a recycled toggle always refers to the item now
        // shown.
        enabled.setOnClickListener(new ToggleClickListener(this, current));
        // Items without a task show an empty name and leave the icon view as it is.
        if (current.task == null) {
        	name.setText("");
        } else {
        	// The icon is loaded only when a component is set; a null result falls back to the
        	// dynamite drawable.
        	if (current.task.component != null) {
        	    TaskDefinition task = current.task;
        	    Drawable iconDraw = IconLoader.loadIcon2(activity, task.action, task.data,
                        task.component);
        	    if (iconDraw != null) {
        	        icon.setImageDrawable(iconDraw);
        	    } else {
        	        icon.setImageResource(R.drawable.dynamite);
        	    }
            }
        	name.setText(current.task.name);
        }
        enabled.setChecked(current.enabled);
        return view;
    }

	@Override
	public long getItemId(int position) {
		// Row ids are the items' database ids, not their positions.
		return getItem(position).id;
	}
	
	/**
	 * Starts task selection for the provided item
	 * @param id the position of the provided item
	 */
	public void selectItem(int id, long pos) {
		// Hands the position, the id and R.id.select to the activity's task picker.
		EditFallbackList.getTaskPicker(activity).showConfirmation(activity, id, pos, R.id.select);
	}
	
	/**
	 * Starts editing for the provided item
	 * @param id the position of the provided item
	 */
	private void editItem(int id, long pos) {
		// The row position is sent as the rank. The result comes back with request code 1.
		Intent intent = new Intent(activity, EditFallbackListItem.class);
    	FallbackListItem item = getItem(id);
    	intent.putExtra("rank", id);
        intent.putExtra("fallback_list_id", EditFallbackList.getFallbackListId(activity));    
        intent.putExtra("fallback_list_item", item);
        EditFallbackList.getIntentPreparer(activity).prepareIntent(activity, intent);
        activity.startActivityForResult(intent, 1);
	}
	
	/**
	 * Launches a task associated with a particular FallbackListItem
	 * @param itemId the position of the item we want to launch the target task for
	 */
	private void launchTask(int itemId) {
	    FallbackListItem item = getItem(itemId);
        item.task.launch(activity);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A row tap opens the editor; editItem looks the item up by position, not by id.
		editItem(position, id);
	}
}
