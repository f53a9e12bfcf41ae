/*
 * Lets the user name an output file in the directory the base list activity is showing, then
 * passes that name to selectFile once it passes its checks. onCreate reads the intent extras. A
 * list of allowed extensions turns on a separate extension button, and an initial file name fills
 * the text field, split into base name and extension when the button exists. A tapped list entry
 * arrives through onPathChosen and is copied into the field. onOkClick joins the field and button
 * text, then rejects a read-only directory, a blank name, forbidden characters or a target equal
 * to the input file, and asks before overwriting an existing file. setupViews and onCreate both
 * test the same allowed-extensions extra.
 */
package org.fennevel.filesaveload;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import unnamed.AppUtils;
import unnamed.FileNameUtils;
import unnamed.ViewIdRes;
import unnamed.LayoutRes;
import unnamed.ExtensionPickerClickListener;
import unnamed.CancelClickListener2;
import unnamed.SaveClickListener;

public class SaveAsFile extends AbstractFileListActivity {

	private EditText filenameField;
	/**
	 * Null unless the intent carries the allowed-extensions extra. When it is non-null, onCreate
	 * sets extensionButton, and onOkClick appends the button's text to the typed name.
	 */
	public String[] allowedExtensions;
	protected Button extensionButton;
	/**
	 * Extension picker dialog, stored and read through the static accessors below. isDialogShowing
	 * is true only while it is non-null and showing.
	 */
	private AlertDialog dialog;

	/**
	 * These static accessors let code outside the class reach the private dialog and setExtension,
	 * taking the activity as an explicit argument.
	 */
	public static void setExtensionDialog(SaveAsFile activity, AlertDialog dialog) { activity.dialog = dialog; }

	public static AlertDialog getExtensionDialog(SaveAsFile activity) { return activity.dialog; }

	public static boolean isExtensionFixed(SaveAsFile activity) { return activity.isDialogShowing(); }

	public static void selectExtension(SaveAsFile activity, String ext) { activity.setExtension(ext); }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		filenameField = (EditText) findViewById(ViewIdRes.filename);
		String initialFilename = null;
		
		if (getIntent().hasExtra("org.fennevel.ALLOWABLE_OUTPUT_FILE_EXTENSIONS")) {
			allowedExtensions = getIntent().getStringArrayExtra(
					"org.fennevel.ALLOWABLE_OUTPUT_FILE_EXTENSIONS");
		}
		if (getIntent().hasExtra("org.fennevel.EXTRA_FILENAME")) {
			initialFilename = getIntent().getStringExtra(
					"org.fennevel.EXTRA_FILENAME");
			
			// With allowedExtensions set, only the base name goes in the field, because the
			// extension is shown on the button.
			filenameField.setText(allowedExtensions == null ? initialFilename
					: FileNameUtils.getBaseName(initialFilename));
		}

		if (allowedExtensions != null) {
			extensionButton = (Button) findViewById(ViewIdRes.extension);
			extensionButton.setText(extensionButton.getText());
			extensionButton.setOnClickListener(new ExtensionPickerClickListener(this));
			// Copies the filename field's layout height onto the extension button.
			ViewGroup.LayoutParams layout = extensionButton.getLayoutParams();
			layout.height = filenameField.getLayoutParams().height;
			extensionButton.setLayoutParams(layout);
			
			if (initialFilename != null) {
				// The initial name's extension is lower-cased before matching, so "song.MP3"
				// selects an allowed "mp3". If nothing matches, the button keeps the text it had.
				String ext = FileNameUtils.getExtension(initialFilename).toLowerCase();
				for (String allowed : allowedExtensions) {
					if (ext.equals(allowed)) {
						setExtension(allowed);
						break;
					}
				}
			}
		}


	}

	private boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}
	
	@Override
	protected CharSequence getEmptyText() {
		return null;
	}
	
	/**
	 * Shows the extension on the button as "." plus ext. Does nothing when the layout has no
	 * extension button, which is the case without the allowed-extensions extra.
	 */
	private void setExtension(String ext) {
		if (extensionButton != null) {
			extensionButton.setText("." + ext);
		}
	}

	/**
	 * A tapped entry replaces the field text. With the extension button present, "track.ogg" puts
	 * "track" in the field and ".ogg" on the button.
	 */
	@Override
	protected void onPathChosen(String path) {
		if (extensionButton != null) {
			setExtension(FileNameUtils.getExtension(path));
			path = FileNameUtils.getBaseName(path);
		}
		filenameField.setText(path);
	}

	@Override
	protected void setupViews() {
		if (getIntent().hasExtra("org.fennevel.ALLOWABLE_OUTPUT_FILE_EXTENSIONS")) {
			setContentView(LayoutRes.save_file_restricted_extensions);
		}
		else {
			setContentView(LayoutRes.save_file);
		}
	}

	@Override
	public boolean isShowingHidden() {
		return true;
	}

	@Override
	protected boolean isClickEnabled() {
		return false;
	}

	/**
	 * Checks run in order, and the first failure shows a toast and returns. The extension is
	 * appended after the blank check and before the character check, so the button text is checked
	 * for forbidden characters too. For example, a field holding "my\nsong" with button ".mp3"
	 * becomes "my song.mp3".
	 */
	public void onOkClick(View v) {
		String newFileName = stripNewlines(filenameField.getText().toString());

		if (isDirectoryReadOnly()) {
			showCenteredToast("Cannot write to this directory");
			return;
		}

		if (isBlank(newFileName)) {
			showTopToast("File name cannot be blank");
			return;
		}
		
		if (allowedExtensions != null) {
			newFileName += extensionButton.getText();
		}

		if (hasInvalidCharacter(newFileName)) {
			return;
		}

		// The target is built from currentDir's absolute path, so its absolute path can be
		// compared as a string with the input-file extra.
		File file = new File(currentDir.getAbsolutePath());
		file = new File(file, newFileName);
		
		if (getIntent().hasExtra("org.fennevel.EXTRA_INPUT_FILE")) {
			String inputFile = getIntent().getStringExtra("org.fennevel.EXTRA_INPUT_FILE");
			if (file.getAbsolutePath().equals(inputFile)) {
				AppUtils.showToast(this, "Output file cannot be the same as the input file.", Toast.LENGTH_LONG);
				return;
			}
		}

		// An existing file goes through a Yes/No dialog whose Yes listener carries the name.
		// Otherwise the bare name, not the full path, goes straight to selectFile.
		if (file.exists()) {
			confirmOverwrite(newFileName);
		} else {
			selectFile(newFileName);
		}
		
	}

	private boolean isDirectoryReadOnly() {
		return !currentDir.canWrite();
	}

	/**
	 * Only the exact empty string counts as blank, so a name made only of spaces passes.
	 */
	private boolean isBlank(String newFileName) {
		return newFileName.equals("");
	}

	/**
	 * The dialog is not cancelable, so the user must pick Yes or No. Yes hands newFileName to
	 * SaveClickListener, and No goes to CancelClickListener2.
	 */
	private void confirmOverwrite(String newFileName) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("File exists already");
		b.setMessage("Are you sure you want to overwrite it?").setCancelable(
				false).setPositiveButton("Yes",
				new SaveClickListener(this, newFileName)).setNegativeButton(
				"No", new CancelClickListener2(this));
		AppUtils.registerDialog(this, b.show());
	}
	
	/**
	 * Returns at the first forbidden character in list order and names it in the toast. For
	 * "a/b?c" the reported character is '?', because '?' comes before '/' in the list.
	 */
	private boolean hasInvalidCharacter(String filename) {
		char[] invalidChars = "|\\?*<\":>+[]/'".toCharArray();
		for (char c : invalidChars) {
			if (filename.indexOf(c) >= 0) {
				showTopToast("Invalid character: " + c);
				return true;
			}
		}
		return false;
	}
	
	private void showCenteredToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void showTopToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// Top gravity with a 32-pixel downward offset.
		toast.setGravity(Gravity.TOP, 0, 32);
		toast.show();
	}

	/**
	 * Finishes with the custom result code 99 instead of a standard result constant.
	 */
	public void onCancelClick(View v) {
		setResult(99);
		finish();
	}

	/**
	 * Newlines become spaces, so a pasted "a\nb" yields "a b".
	 */
	private String stripNewlines(String string) {
		return string.replace("\n", " "); 
	}

}
