/*
 * Dialog button handler that passes a path, fixed when the handler is created, to
 * SaveAsFile.selectFile and then cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import org.fennevel.filesaveload.SaveAsFile;

public class SaveClickListener implements DialogInterface.OnClickListener
{
	final SaveAsFile saveAsFile;
	final String path;

	public SaveClickListener(SaveAsFile saveAsFile, String path)
	{
		this.saveAsFile = saveAsFile;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		saveAsFile.selectFile(path);
		dialog.cancel();
	}
}
