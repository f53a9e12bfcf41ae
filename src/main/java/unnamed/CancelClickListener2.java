/*
 * Dialog button handler that only cancels the dialog; onClick never uses the stored SaveAsFile.
 */
package unnamed;

import android.content.DialogInterface;

import org.fennevel.filesaveload.SaveAsFile;

public class CancelClickListener2 implements DialogInterface.OnClickListener
{
	final SaveAsFile saveAsFile;
	
	public CancelClickListener2(SaveAsFile saveAsFile)
	{
		this.saveAsFile = saveAsFile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
