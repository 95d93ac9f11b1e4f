/*
 * Robolectric tests for the DispatchRunnable op codes that drive playlist loading, a work queue,
 * callback posting, camera shutdown, resource hand-offs, rendering, view removal and background
 * tasks. Each op runs synchronously through go. Results are read from the shared log list or from
 * the objects passed in. rt is assigned inside camera before any op runs, because the LazyValue
 * builds its ControllerHandle from rt only when it is first read.
 */
package app.dispatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.HandlerThread;
import android.view.View;
import android.widget.FrameLayout;
import cache.*;
import callbacks.*;
import camera.*;
import camsession.*;
import com.google.android.gms.tasks.*;
import completion.*;
import control.*;
import events.*;
import files.*;
import fonts.*;
import frames.*;
import handlers.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import jobs.*;
import lang.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import playlist.*;
import presence.*;
import queueing.*;
import registry.*;
import render.*;
import scheduling.*;
import support.*;

@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    List<Object> log = new ArrayList<>();
    CameraRuntime rt;

    void go(int op, Object o, Object p) {
        new DispatchRunnable(op, o, p).run();
    }

    @Test
    public void playlists() throws IOException {
        var f = tmp.newFile();
        // The "#c" comment line and the whitespace-only line are skipped, leaving the entries a
        // and b.
        Files.writeString(f.toPath(), "#c\na\n  \nb\n");
        var u = Uri.fromFile(f);
        var b = new PlaylistBundle(u);
        // Starts out pending; the failed reload below is expected to clear this flag.
        b.loadPending = true;
        var t = new PlaylistTracker();
        t.state.bundles.put(u, b);
        var h = new SharedBuilder(0);
        h.target = t;
        go(0, new PlaylistLoader(h), new PlaylistItem(u));
        assertEquals(asList("a", "b"), b.entries);
        // Loading a path that does not exist records an IOException, clears loadPending and keeps
        // the entries from the earlier load.
        go(2, b, Uri.fromFile(new File(f + "x")));
        assertTrue(b.loadError instanceof IOException);
        assertEquals(asList(false, asList("a", "b")), asList(b.loadPending, b.entries));
    }

    @Test
    public void queue() {
        var q = new WorkQueue();
        // With no active index set, op 1 only queues the item. Once activeIndex is 0, the next op
        // runs both queued items in order and empties pending.
        go(1, q, (WorkItem) () -> log.add(1));
        assertEquals(asList(), log);
        q.activeIndex = 0;
        go(1, q, (WorkItem) () -> log.add(2));
        assertEquals(asList(1, 2), log);
        assertTrue(q.pending.isEmpty());
    }

    @Test
    public void callbacks() {
        CallbackSink s = log::add, run = r -> { log.add("sink"); r.run(); };
        // Op 3 posts through the entry's sink, which logs "sink", and then gives the callback
        // "obs". Ops 9 and 12 post the callback object itself to s, which logs it.
        go(3, new ObserverEntry("obs", run), (Callback) log::add);
        PendingCallback p = () -> {};
        CameraCallback c = () -> {};
        go(9, p, s);
        go(12, c, s);
        assertEquals(asList("sink", "obs", p, c), log);
    }

    @Test
    public void camera() throws Exception {
        // The controller is built lazily from rt, so rt must be assigned before anything reads
        // lazyController.
        var m = new PresenceMonitor(new LazyValue(() -> new ControllerHandle(rt)));
        var ht = new HandlerThread("h");
        ht.start();
        var ex = Executors.newSingleThreadExecutor();
        rt = new CameraRuntime(m, ht, new SerialExecutor(ex));
        rt.current.set((SessionHandle) () -> log.add("close"));
        var t = m.tracker;
        var s = m.cameraIdSource;
        t.active = true;
        t.current = "x";
        t.count = 2;
        t.entries.add("e");
        CancellableJob j = e -> log.add("cancel");
        s.collectJob = j;
        s.collecting.set(true);
        var c = new Completer();
        // The first stop resets the tracker and the camera-id source without ever building the
        // lazy controller. It then shuts down the executor, ends the handler thread and completes
        // c.
        go(10, rt, c);
        assertEquals(asList(false, null, 0, asList(), false, null, false), asList(t.active, t.current, t.count,
                t.entries, s.collecting.get(), s.collectJob, m.lazyController.isInitialized()));
        // The handler thread ends asynchronously, so the test waits for it before checking
        // isAlive.
        ht.join(5000);
        assertEquals(asList(true, false, true), asList(ex.isShutdown(), ht.isAlive(), c.isDone()));
        // Reading the value here builds the controller, so later stops have one to close.
        var ch = (ControllerHandle) m.lazyController.getValue();
        s.collectJob = j;
        // While stopped is still set from the first stop, a repeat stop only completes the
        // completer: the controller stays open and the job is not cancelled.
        go(10, rt, c = new Completer());
        assertEquals(asList(false, true), asList(ch.closed, c.isDone()));
        // Clearing stopped lets the next stop run fully: it cancels the collect job, closes the
        // current session and closes the controller, but the job reference stays in place.
        m.stopped.set(false);
        go(10, rt, c);
        assertEquals(asList("cancel", "close"), log);
        assertEquals(asList(true, j), asList(ch.closed, s.collectJob));
        // A further full stop fails its check with IllegalStateException before it completes d.
        m.stopped.set(false);
        var d = new Completer();
        var e = assertThrows(IllegalStateException.class, () -> go(10, rt, d));
        assertEquals("Check failed.", e.getMessage());
        assertFalse(d.isDone());
    }

    @Test
    public void handedIn() {
        CameraResource a = () -> log.add("a"), b = () -> log.add("b");
        // Op 11 calls the first resource and then the second one if it is non-null, giving the log
        // a, b, a.
        go(11, a, b);
        go(11, a, null);
        var cfg = new SessionConfig() {};
        var s = new Signal() {};
        var i = new Intent();
        var f = Typeface.DEFAULT;
        go(13, (SessionController) log::add, cfg);
        go(16, (Resumable) log::add, s);
        go(18, (IntentHandler) log::add, i);
        go(23, (FontCallback) log::add, f);
        var h = new SaveCallback() {
            public void success(String p) { log.add(p); }
            public void error(String m, String d) { log.add(m + ":" + d); }
        };
        // Op 24 reports the Uri's path, and op 25 reports a fixed "Error while saving file"
        // message joined to the exception's message.
        go(24, h, Uri.parse("file:///d/f"));
        go(25, h, new IOException("full"));
        assertEquals(asList("a", "b", "a", cfg, s, i, f, "/d/f", "Error while saving file:full"), log);
    }

    @Test
    public void rendering() {
        var g = new RenderGuard() {
            public void reset() { log.add("reset" + Thread.holdsLock(lock)); }
        };
        Renderer r = () -> log.add("flush" + Thread.holdsLock(g.lock));
        CameraResource n = () -> log.add("next" + Thread.holdsLock(g.lock));
        // Op 14 flushes the renderer outside the guard's lock, then resets the guard and runs the
        // nested runnable while holding that lock.
        go(14, new RenderTask(r, g), new DispatchRunnable(11, n, null));
        assertEquals(asList("flushfalse", "resettrue", "nexttrue"), log);
        var s = new RenderState() {
            public Object process(Frame f, Object c, int n) { return asList(f, c, n); }
        };
        s.config = "cfg";
        var f = new Frame() {};
        go(15, s, f);
        // Op 15 processes the frame with the stored config and 0 as the last argument, and leaves
        // the result in pendingResult.
        assertEquals(asList(f, "cfg", 0), s.pendingResult.get());
        var p = new FrameLayout(RuntimeEnvironment.getApplication());
        var v = new View(p.getContext());
        p.addView(v);
        // startViewTransition keeps the removed view attached to its parent, so op 17 is what
        // finally detaches it.
        p.startViewTransition(v);
        p.removeView(v);
        assertSame(p, v.getParent());
        go(17, p, v);
        assertNull(v.getParent());
    }

    Task task(int op, Object o) {
        var t = new TaskCompletionSource();
        go(op, o, t);
        return t.getTask();
    }

    @Test
    public void tasks() throws IOException {
        var e = new Exception();
        // Op 19 completes the task with the computation's result, or fails it with the exact
        // exception that was thrown.
        assertEquals(7, task(19, (Computation) () -> 7).getResult());
        assertSame(e, task(19, (Computation) () -> { throw e; }).getException());
        var dir = tmp.newFolder();
        var x = new File(dir, "d/x");
        x.getParentFile().mkdir();
        // With this file inside a subfolder, the first clear fails with IOException and leaves the
        // static cache unchanged. After the file is deleted, clearing empties both the folder and
        // the cache.
        x.createNewFile();
        CacheStore.cache.put("k", 1);
        assertTrue(task(20, new CacheStore(dir)).getException() instanceof IOException);
        assertEquals(1, CacheStore.cache.size());
        x.delete();
        assertTrue(task(20, new CacheStore(dir)).isSuccessful());
        assertEquals(0, dir.list().length);
        assertTrue(CacheStore.cache.isEmpty());
    }
}
