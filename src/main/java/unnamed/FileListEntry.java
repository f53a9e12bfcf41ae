/*
 * Base for each file-list row: a display name, a modification date that may be null, and a summary
 * line supplied by the subclass.
 */
package unnamed;

import java.util.Date;

public abstract class FileListEntry
{
	public String name;
	public Date date;

	public FileListEntry(String name, Date date)
	{
		this.name = name;
		this.date = date;
	}

	public boolean isHidden()
	{
		return name.charAt(0) == '.';
	}

	@Override
	public String toString()
	{
		return name;
	}
	
	public abstract String getSummary();
}
