/*
 * Hands a failure to a Result, unwrapping an ExecutionException to its cause whenever that cause
 * is non-null.
 */
package common;

import io.flutter.plugins.firebase.firestore.Result;
import java.util.concurrent.ExecutionException;

public final class ErrorReporter {
    /** Reports an ExecutionException as its cause. */
    public static void report(Result result, Exception e) {
        result.error(e instanceof ExecutionException && e.getCause() != null ? e.getCause() : e);
    }
}
