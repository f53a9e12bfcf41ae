/*
 * The name-based counterpart of VisibleFileFilter: it rejects any name that begins with a dot.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class VisibleNameFilter implements FilenameFilter
{
	@Override
	public boolean accept(File dir, String filename)
	{
		return !filename.startsWith(".");
	}
}
