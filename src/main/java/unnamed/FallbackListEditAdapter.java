/*
 * Adapter that shows FallbackListInfo rows for FindFallbackListToEdit, filling each row's name
 * view with the title and its count view with the list summary.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.fennevel.streamchecker.FindFallbackListToEdit;
import org.fennevel.streamchecker.R;

public class FallbackListEditAdapter extends ArrayAdapter<FallbackListInfo> {
    final FindFallbackListToEdit activity;
    
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused as is; find_fallback_list_to_edit_item is inflated only
        // when the list passes none.
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.find_fallback_list_to_edit_item, null);
        }
        FallbackListInfo current = getItem(pos);
        TextView name = (TextView)view.findViewById(R.id.name);
        TextView numTasks = (TextView)view.findViewById(R.id.num_tasks);        
        name.setText(current.toString());
        numTasks.setText(current.getSummary(activity));
        return view;
    }

    /**
     * Reports the list's database id rather than its position, so item-click handlers receive the
     * row id of the list.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    /**
     * The adapter starts with no items; entries are added later through the ArrayAdapter methods.
     */
    public FallbackListEditAdapter(FindFallbackListToEdit activity, Context context, int id) {
        super(context, id);
        this.activity = activity;
    }
}
