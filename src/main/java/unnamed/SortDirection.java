/*
 * The order a sort runs in; each SortMode constant carries one.
 */
package unnamed;

public enum SortDirection
{
	DESCENDING,
	ASCENDING
}
