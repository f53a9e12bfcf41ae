/*
 * When the extension control is tapped and the extension is not fixed, opens a tappable list of
 * the allowed extensions; a tap there goes through ExtensionItemClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import org.fennevel.filesaveload.SaveAsFile;

public class ExtensionPickerClickListener implements View.OnClickListener
{
	final SaveAsFile saveAsFile;
	
	public ExtensionPickerClickListener(SaveAsFile saveAsFile)
	{
		this.saveAsFile = saveAsFile;
	}

	@Override
	public void onClick(View v)
	{
		if (!SaveAsFile.isExtensionFixed(saveAsFile))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(saveAsFile);
			builder.setAdapter(new ExtensionAdapter(saveAsFile, saveAsFile.allowedExtensions), 
					new ExtensionItemClickListener(this));

			// The dialog is stored on SaveAsFile first and then read back, so the stored dialog is
			// the one that is shown.
			SaveAsFile.setExtensionDialog(saveAsFile, builder.create());
			SaveAsFile.getExtensionDialog(saveAsFile).setCanceledOnTouchOutside(true);
			SaveAsFile.getExtensionDialog(saveAsFile).show();
		}
	}
}
