/*
 * Turns file entries into list rows with two layouts. The parent-directory row gets a layout with
 * a refresh control whenever the activity's extension filter is in effect; every other row uses
 * the plain layout with a date. The icon comes from the activity, and the text from each entry's
 * name and summary.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.fennevel.filesaveload.AbstractFileListActivity;

public class FileListAdapter extends ArrayAdapter<FileListEntry>
{
	final AbstractFileListActivity activity;

	public FileListAdapter(AbstractFileListActivity activity, Context context, ArrayList<FileListEntry> files)
	{
		super(context, LayoutRes.file_list_item, files);
		this.activity = activity;
	}

	@Override
    public int getItemViewType(int position)
    {
    	FileListEntry item = getItem(position);
        // Type 1 marks the refresh row; types must stay below getViewTypeCount, which is 2.
        return shouldShowRefresh(item) ? 1 : 0;
    }
	private boolean shouldShowRefresh(FileListEntry item)
	{
		// This is the same condition FileCache uses to decide whether filtered counting and
		// recounting apply.
		return item instanceof ParentDirectoryEntry &&
				activity.fileFinder.usesExtensionFilter(activity.includedExtensions, activity.isShowingHidden());
	}

	@Override
    public int getViewTypeCount()
    {
    	return 2;
    }

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		FileListEntry item = getItem(position);
		int viewType = getItemViewType(position);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a missing row is inflated; the list recycles rows by view type, so a reused view
		// already has the right layout.
		if (view == null)
			switch (viewType)
	    	{
	    	case 0:
	    		view = inflater.inflate(LayoutRes.file_list_item, null);
	    		break;
	    	case 1:
	    		view = inflater.inflate(LayoutRes.file_list_item_with_refresh, null);
	    		break;
	    	}

		// The refresh layout gets no date here; the parent entry's date is null anyway.
		if (viewType == 0)
		{
			TextView date = (TextView) view.findViewById(ViewIdRes.date);
			if (item.date != null)
				date.setText(AppUtils.formatDate(activity, item.date));
		}

		ImageView icon = (ImageView) view.findViewById(ViewIdRes.icon);
		TextView name = (TextView) view.findViewById(ViewIdRes.name);
		TextView size = (TextView) view.findViewById(ViewIdRes.size);

		icon.setImageResource(AbstractFileListActivity.iconFor(activity, item));
		name.setText(item.name);
		size.setText(item.getSummary());

		return view;
	}
}
