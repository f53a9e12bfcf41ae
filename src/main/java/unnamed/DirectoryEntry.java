/*
 * Shared base for directory rows, both the parent link and real subdirectories.
 */
package unnamed;

import java.util.Date;

public abstract class DirectoryEntry extends FileListEntry
{
	public DirectoryEntry(String name, Date date)
	{
		super(name, date);
	}
}
