/*
 * Applies the extension the user taps in the picker dialog to the owning SaveAsFile.
 */
package unnamed;

import android.content.DialogInterface;

import org.fennevel.filesaveload.SaveAsFile;

class ExtensionItemClickListener implements DialogInterface.OnClickListener
{
	final ExtensionPickerClickListener parent;

	ExtensionItemClickListener(ExtensionPickerClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the tapped row index, and it lines up with allowedExtensions because the
		// adapter was built from that array.
		SaveAsFile.selectExtension(parent.saveAsFile, parent.saveAsFile.allowedExtensions[which]);
	}
}
