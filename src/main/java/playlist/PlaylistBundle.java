package playlist;

import android.net.Uri;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A playlist's entries: its lines that are neither blank nor comments. */
public final class PlaylistBundle {
    public final Uri url;
    public boolean loadPending;
    public List entries = List.of();
    public IOException loadError;

    public PlaylistBundle(Uri url) {
        this.url = url;
    }

    /** A failed load keeps its IOException in loadError and the old entries. */
    public void loadPlaylist(Uri uri) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(uri.toString()).openStream(), StandardCharsets.UTF_8))) {
            ArrayList lines = new ArrayList();
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) lines.add(line);
            }
            entries = lines;
            loadError = null;
        } catch (IOException e) {
            loadError = e;
        }
    }

    public void refresh(boolean force) {
        if (force || !loadPending) loadPlaylist(url);
    }
}
