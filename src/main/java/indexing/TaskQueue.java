/*
 * enqueue wraps a Callable in a job for the executor and at once returns a Task. A
 * TaskCompletionSource settles that Task with the call's result or with the Exception it threw.
 * Jobs run in the order they were enqueued, one after another.
 */
package indexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs callables in order on one background thread. */
public final class TaskQueue {
    /**
     * A daemon thread, so queued work does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "TaskQueue");
        thread.setDaemon(true);
        return thread;
    });

    public Task enqueue(Callable callable) {
        TaskCompletionSource source = new TaskCompletionSource();
        executor.execute(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
