package unnamed;

/**
 * One stream address of a playlist.
 */
public class PlaylistEntry {
	public final String url;

	public PlaylistEntry(String url) {
		this.url = url;
	}
}
