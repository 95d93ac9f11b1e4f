/*
 * CompletableFuture whose set completes it; a later set is ignored because complete succeeds only
 * once.
 */
package completion;

import java.util.concurrent.CompletableFuture;

public final class Completer extends CompletableFuture {
    public void set(Object value) {
        complete(value);
    }
}
