/*
 * Loads a directory listing off the main thread and shows it. The background step asks the
 * activity's FileCache for the current directory with the activity's filter settings and publishes
 * the list as progress. On the UI thread, onProgressUpdate wraps the list in a new adapter and
 * sorts it by the chosen field. It then installs the adapter, shows the empty view if no rows
 * remain and clears the busy state.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.fennevel.filesaveload.AbstractFileListActivity;

public class FileListLoadTask extends AsyncTask<Void, ArrayList<FileListEntry>, ArrayList<FileListEntry>>
{
	final AbstractFileListActivity activity;

	public FileListLoadTask(AbstractFileListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected ArrayList<FileListEntry> doInBackground(Void... params)
	{
		return loadFiles(params);
	}

	@Override
	protected void onProgressUpdate(ArrayList<FileListEntry>... entries)
	{
		updateListView(entries);
	}

	protected ArrayList<FileListEntry> loadFiles(Void... voids)
	{
		ArrayList<FileListEntry> fileList = activity.fileFinder.listFiles(activity.currentDir,
				activity.includedExtensions, AbstractFileListActivity.getExcludedDirectories(),
				activity.isShowingHidden());
		// The list reaches the UI thread through publishProgress, so all the view work happens in
		// onProgressUpdate.
		publishProgress(fileList);
		return fileList;
	}
	protected void updateListView(ArrayList<FileListEntry>... entries)
	{
		super.onProgressUpdate(entries);
		activity.fileAdapter = new FileListAdapter(activity, activity, entries[0]);

		AbstractFileListActivity.getSortSettingsSummary(activity);
		SortMode sortere = AbstractFileListActivity.getSortField(activity);

		switch (sortere)
		{
		case ALPHABETICALLY:	activity.fileAdapter.sort(activity.alphabeticalComparator);	break;
		case SIZE:				activity.fileAdapter.sort(activity.sizeComparator);			break;
		case DATE:				activity.fileAdapter.sort(activity.dateComparator);			break;
		}

		activity.setListAdapter(activity.fileAdapter);

		if (activity.fileAdapter.getCount() == 0)
			activity.updateEmptyView();

		AbstractFileListActivity.setBusy(activity, false);
	}
}
