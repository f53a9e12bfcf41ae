/*
 * Splits a file name at its last dot.
 */
package unnamed;

public abstract class FileNameUtils
{
	public static String getExtension(final String filename)
	{
		String ext = null;
		int dotPos = filename.lastIndexOf(".");
	
		// dotPos > 0 stops a leading dot from counting, so ".profile" gives null and "a.tar.gz"
		// gives "gz".
		if (dotPos > 0)
			ext = filename.substring(dotPos + 1, filename.length());
	
		return ext;
	}

	public static String getBaseName(String filename)
	{
		int dotPos = filename.lastIndexOf(".");
		return dotPos < 0 ? filename : filename.substring(0, dotPos);
	}
}
