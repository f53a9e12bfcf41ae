/*
 * Supplies AddonEntry items to a list or grid view. Each item is drawn as a single TextView, with
 * the entry's icon above its name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.fennevel.common.act.AddonDashboard;

public class DashboardAdapter extends ArrayAdapter<AddonEntry>{
	final AddonDashboard dashboard;
	private final LayoutInflater inflater;

	public DashboardAdapter(AddonDashboard dashboard, Context context, AddonEntry[] array) {
		super(context, 0, array);
		this.dashboard = dashboard;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddonEntry homeEntry = getItem(position);
		View itemView = convertView;
		// A recycled view is reused as it is. A new one is inflated only when convertView is null,
		// and its root must be a TextView because of the cast below.
		if (convertView == null) {
			itemView = inflater.inflate(LayoutIds.home_icon, parent, false);
		}
		TextView textView = ((TextView)itemView);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, homeEntry.icon, null, null);
		textView.setText(homeEntry.name);
		return itemView;
	}	
}
