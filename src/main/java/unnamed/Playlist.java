package unnamed;

import java.util.LinkedList;

/**
 * A playlist's entries in file order, or the reason it could not be read.
 */
public class Playlist {
	private final Entries entries = new Entries();
	String errorMessage = "";

	/**
	 * "" when the playlist was read, else what went wrong.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public Entries getEntries() {
		return entries;
	}

	public static class Entries {
		public final LinkedList<PlaylistEntry> entries = new LinkedList<PlaylistEntry>();
	}
}
