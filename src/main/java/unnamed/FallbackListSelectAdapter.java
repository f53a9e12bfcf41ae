/*
 * Adapter that shows FallbackListInfo rows for FindFallbackListToSelect, each with the list title,
 * its summary and an edit view. Every edit view gets an EditClickListener holding that row's
 * position, so tapping it opens the edit screen for the row instead of selecting it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.fennevel.streamchecker.FindFallbackListToSelect;
import org.fennevel.streamchecker.R;

public class FallbackListSelectAdapter extends ArrayAdapter<FallbackListInfo> {
    final FindFallbackListToSelect activity;
    
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused; find_fallback_list_to_select_item is inflated only
        // when none is passed.
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.find_fallback_list_to_select_item, null);
        }
        FallbackListInfo current = getItem(pos);
        TextView name = (TextView)view.findViewById(R.id.name);
        TextView numTasks = (TextView)view.findViewById(R.id.num_tasks);        
        name.setText(current.toString());
        numTasks.setText(current.getSummary(activity));
        TextView editText = (TextView)view.findViewById(R.id.view_edit);
        // A new listener is attached on each bind, replacing the one a recycled view carried, so
        // the stored position always matches the item now shown.
        editText.setOnClickListener(new EditClickListener(this, pos));
        return view;
    }

    /**
     * Returns the list's database id, not its position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    /**
     * @param activity the Activity using this adapter
     * @param id the resource id used by the ArrayAdapter
     */
    public FallbackListSelectAdapter(FindFallbackListToSelect activity, Context context, int id) {
        // The adapter starts empty.
        super(context, id);
        this.activity = activity;
    }
}
