/*
 * Lets the user pick a file from the base activity's list. A tapped name is resolved against
 * currentDir and returned through selectFile only if it is readable; otherwise a long toast names
 * it.
 */
package org.fennevel.filesaveload;

import android.widget.Toast;

import java.io.File;

import unnamed.AppUtils;
import unnamed.LayoutRes;

public class SelectFile extends AbstractFileListActivity {

	@Override
	protected void onPathChosen(String path) {
		File file = new File(currentDir, path);
		if (file.canRead()) {
			selectFile(path);	
		}
		else {
			AppUtils.showToast(this, "Can't open file: " + path, Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void setupViews() {
		setContentView(LayoutRes.select_file); 
		
	}

	@Override
	public boolean isShowingHidden() {
		return false;
	}

	@Override
	protected boolean isClickEnabled() {
		return true;
	}

}
