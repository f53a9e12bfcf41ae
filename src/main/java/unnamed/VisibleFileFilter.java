/*
 * A FileFilter that accepts only entries whose name does not start with a dot.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter
{
	@Override
	public boolean accept(File pathname)
	{
		return !pathname.getName().startsWith(".");
	}
}
