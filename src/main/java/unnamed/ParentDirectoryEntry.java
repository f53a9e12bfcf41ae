/*
 * The ".." row that leads up one level; it has no date.
 */
package unnamed;

public class ParentDirectoryEntry extends DirectoryEntry
{
	public ParentDirectoryEntry()
	{
		super("..", null);
	}
	
	@Override
	public String getSummary()
	{
		return "Up one directory";
	}
}
