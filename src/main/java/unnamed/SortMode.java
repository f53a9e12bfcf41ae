/*
 * Sort fields: names run ascending by default, size and date descending.
 */
package unnamed;

public enum SortMode
{
	ALPHABETICALLY(SortDirection.ASCENDING),
	SIZE(SortDirection.DESCENDING),
	DATE(SortDirection.DESCENDING);

	public SortDirection direction;

	SortMode(SortDirection direction)
	{
		this.direction = direction;
	}
}
