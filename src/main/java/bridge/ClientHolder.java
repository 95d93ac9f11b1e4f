/*
 * Creates its IndexWorker on the first ensureActive call, under the holder's lock, and keeps that
 * worker afterwards.
 */
package bridge;

import indexing.IndexWorker;

public final class ClientHolder {
    public IndexWorker client;

    public synchronized void ensureActive() {
        if (client == null) client = new IndexWorker();
    }
}
