/*
 * A file row whose summary is its size in decimal units, such as 1.5 KB.
 */
package unnamed;

import java.util.Date;

public class RegularFileEntry extends FileListEntry
{
	public long size;

	public RegularFileEntry(String name, long size, Date date)
	{
		super(name, date);
		this.size = size;
	}

	@Override
	public String getSummary()
	{
		return FileUtils.formatSize(size);
	}
}
