/*
 * Lets the user browse directories without hidden entries and return a path through selectFile. A
 * tapped entry returns that entry's path, while OK returns the activity title as the path.
 */
package org.fennevel.filesaveload;

import android.view.View;

import unnamed.LayoutRes;

public class SelectDirectory extends AbstractFileListActivity {

	@Override
	protected void onPathChosen(String path) {
		selectFile(path);
	}

	@Override
	protected void setupViews() {
		setContentView(LayoutRes.save_file); 
	}
	
	@Override
	public boolean isShowingHidden() {
		return false;
	}

	@Override
	protected boolean isClickEnabled() {
		return true;
	}

	@Override
	protected CharSequence getEmptyText() {
		return null;
	}

	public void onOkClick(View v) {
		selectFile(getTitle().toString());
	}

	public void onCancelClick(View v) {
		finish();
	}

}
