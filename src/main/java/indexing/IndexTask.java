package indexing;

import java.util.concurrent.Callable;

/** Turns the worker's automatic index creation on for mode 1, off otherwise. */
public final class IndexTask implements Callable {
    public final IndexWorker worker;
    public final int mode;

    public IndexTask(IndexWorker worker, int mode) {
        this.worker = worker;
        this.mode = mode;
    }

    @Override
    public Object call() {
        worker.indexAutoCreation = mode == 1;
        return null;
    }
}
