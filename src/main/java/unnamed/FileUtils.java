/*
 * Measures files, formats byte sizes in decimal units and reduces the external storage directory
 * to its top-level folder.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public abstract class FileUtils
{
	private static final int fileUriPrefixLength = "file://".length();
	protected static final FileFilter visibleFileFilter = new VisibleFileFilter();
	protected static final FilenameFilter visibleNameFilter = new VisibleNameFilter();

	public static long getFileSize(File dir, String file)
	{
		File fileObj = new File(dir, file);

		// A missing file counts as 0 bytes instead of failing.
		if (fileObj.exists())
			return fileObj.length();
		else
			return 0;
	}

	public static String formatSize(long bytes)
	{
		// Units step by 1000: 999 stays in bytes and 1500 becomes 1.5 KB.
		if (bytes < 1000)
			return bytes + " bytes";

		float floatBytes = (float) bytes;

		if (floatBytes < 1000000)
			return roundToSignificant(floatBytes / 1000) + " KB";

		if (floatBytes < 1000000000)
			return roundToSignificant(floatBytes / 1000000) + " MB";

		return roundToSignificant(floatBytes / 1000000000) + " GB";
	}

	private static float roundToSignificant(float number)
	{
		// keep at most one decimal place, none for numbers of 100 and above
		int sigFigures = Math.min(1, 2 - (int) Math.log10(number));
		// Example: 12.345 has log10 of 1, so one decimal and 12.3; 456.7 has log10 of 2, so no
		// decimal and 457.0.
		int mult = (int) Math.pow(10, sigFigures);
		return (float) Math.round(number * mult) / mult;
	}

	private static String getMountRoot(File storageRoot)
	{
		File parent = storageRoot.getParentFile();

		// Climbs until the parent is "/", so /a/b/c yields /a; the start must not be "/" itself,
		// whose parent is null.
		while (!parent.getAbsolutePath().equals("/"))
		{
			storageRoot = parent;
			parent = storageRoot.getParentFile();
		}

		return storageRoot.getAbsolutePath();
	}

	public static String getExternalStorageRoot()
	{
		return getMountRoot(Environment.getExternalStorageDirectory());
	}

}
