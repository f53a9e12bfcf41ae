/*
 * A directory row whose summary gives its item count, in the singular for exactly one: "1 item",
 * "3 items".
 */
package unnamed;

import java.util.Date;

public class SubdirectoryEntry extends DirectoryEntry
{
	public int itemCount;

	public SubdirectoryEntry(String name, Date date, int itemCount)
	{
		super(name, date);
		this.itemCount = itemCount;
	}

	@Override
	public String getSummary()
	{
		return itemCount + (itemCount == 1 ? " item" : " items");
	}
}
