package unnamed;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

/**
 * Reads M3U and PLS playlists from their address.
 */
public final class PlaylistParser {

	/**
	 * Returns null for an address that is no playlist (by its .m3u or .pls ending). Otherwise the
	 * playlist is fetched and its entries are read in order: in an M3U file every line that is
	 * neither blank nor a # comment, in a PLS file the value of every FileN= line.
	 */
	public static Playlist parse(Uri uri) {
		String path = uri.getPath();
		if (path == null) {
			return null;
		}
		path = path.toLowerCase(Locale.US);
		boolean pls = path.endsWith(".pls");
		if (!pls && !path.endsWith(".m3u")) {
			return null;
		}
		Playlist playlist = new Playlist();
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(new URL(uri.toString()).openStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (pls) {
						int equals = line.indexOf('=');
						if (equals > 0 && line.toLowerCase(Locale.US).startsWith("file")) {
							playlist.getEntries().entries.add(new PlaylistEntry(line.substring(equals + 1).trim()));
						}
					} else if (line.length() > 0 && !line.startsWith("#")) {
						playlist.getEntries().entries.add(new PlaylistEntry(line));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			playlist.errorMessage = "Couldn't read playlist: " + e.getMessage();
		}
		return playlist;
	}
}
