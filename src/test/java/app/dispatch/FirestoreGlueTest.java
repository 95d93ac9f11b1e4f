/*
 * Runs DispatchRunnable ops directly against Robolectric Firestore and storage objects: 4 and 28
 * clear persistence, 5 and 27 deliver events, 6 and 7 feed a LocalStore, 8 removes a listener, 22
 * deletes an app, 26 replies, and 29 turns on index creation. Ops that complete a Task get a
 * TaskCompletionSource; 28 and 29 report to a Result and are run off the test thread.
 * FirestoreInstances is static, so each test clears it afterwards.
 */
package app.dispatch;

import static org.junit.Assert.*;

import apps.AppRegistry;
import bridge.EventForwarder;
import bridge.ReplyHandle;
import com.google.android.gms.tasks.*;
import com.google.firebase.firestore.*;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.storage.StorageTask;
import com.google.protobuf.ByteString;
import io.flutter.plugins.firebase.firestore.*;
import java.io.File;
import java.util.*;
import lang.VoidResult;
import listeners.ListenerRegistry;
import model.DocumentBatch;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tasks.ListenerSet;

@RunWith(RobolectricTestRunner.class)
public class FirestoreGlueTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Counts success calls and keeps the last error.
     */
    static class R implements Result {
        int ok;
        Throwable err;
        public void success() { ok++; }
        public void error(Throwable t) { err = t; }
    }

    /**
     * success(null) throws OutOfMemoryError so that replyOrOutOfMemory can check how op 26 turns
     * that throwable into an error code.
     */
    static class H extends ReplyHandle {
        List got = new ArrayList();
        public void success(Object v) { if (v == null) throw new OutOfMemoryError(); got.add(v); }
        public void error(String c, String m, Object d) { got.add(c); }
    }

    /**
     * The instance map is static and outlives a test, so it is cleared to keep tests independent.
     */
    @After public void clean() { FirestoreInstances.instances.clear(); }

    /**
     * Runs the op synchronously on the calling thread.
     */
    static void run(int op, Object o, Object p) { new DispatchRunnable(op, o, p).run(); }

    /**
     * The op completes the source it is given, so the returned Task is already settled.
     */
    static Task task(int op, Object o) {
        TaskCompletionSource s = new TaskCompletionSource();
        run(op, o, s);
        return s.getTask();
    }

    /**
     * Runs the op with an AppRequest naming the app on a new thread, joins it, and returns the R
     * the op reported to.
     */
    static R off(int op, String app) throws Exception {
        R r = new R();
        Thread t = new Thread(() -> run(op, new AppRequest(app), r));
        t.start();
        t.join();
        return r;
    }

    /**
     * Puts a file in k.db so clearing has something to delete, then opens the instance on the temp
     * root.
     */
    FirebaseFirestore fs() throws Exception {
        new File(tmp.newFolder("k.db"), "f").createNewFile();
        return new FirebaseFirestore(tmp.getRoot(), "db", "k");
    }

    File db() { return new File(tmp.getRoot(), "k.db"); }

    /**
     * Adds a non-empty subfolder to k.db; the tests expect the next clear to fail when it is
     * present.
     */
    void stick() throws Exception { new File(tmp.newFolder("k.db", "s"), "x").createNewFile(); }

    @Test public void clearPersistence() throws Exception {
        FirebaseFirestore f = fs();
        // A successful clear leaves k.db existing but empty.
        assertTrue(task(4, f).isSuccessful());
        assertEquals(0, db().list().length);
        stick();
        assertTrue(task(4, f).getException() instanceof ClearPersistenceException);
    }

    @Test public void eventReachesListener() {
        Object[] got = new Object[1];
        SnapshotEvent e = new SnapshotEvent(1);
        // Op 5 hands the event unchanged to the registration's callback.
        run(5, new ListenerRegistration(x -> got[0] = x), e);
        assertSame(e, got[0]);
    }

    @Test public void storeTakesBatchAndToken() {
        LocalStore s = new LocalStore();
        Map docs = Map.of("d/1", "x");
        // Op 6 puts the batch's documents into documentCache.
        run(6, s, new DocumentBatch(docs));
        assertEquals(docs, s.documentCache.documents);
        ByteString tok = ByteString.copyFrom(new byte[] {1});
        // Op 7 keeps the exact token object as lastStreamToken.
        run(7, s, tok);
        assertSame(tok, s.mutationQueue.lastStreamToken);
    }

    @Test public void listenerRemoved() {
        ListenerSet s = new ListenerSet(new StorageTask());
        Object l = new Object();
        s.listenerMap.put(l, 1);
        // The null key shows that removal touches only the given listener.
        s.listenerMap.put(null, 2);
        s.listenerQueue.add(l);
        ListenerRegistry.shared.listeners.add(l);
        run(8, s, l);
        assertEquals(Collections.singleton(null), s.listenerMap.keySet());
        assertTrue(s.listenerQueue.isEmpty());
        assertFalse(ListenerRegistry.shared.listeners.contains(l));
        // A null listener throws and leaves the null-keyed entry in place.
        assertThrows(NullPointerException.class, () -> run(8, s, null));
        assertTrue(s.listenerMap.containsKey(null));
    }

    @Test public void appDeleted() {
        new AppRegistry("a1");
        // Op 22 deletes the named app so byName then throws. Deleting again still yields
        // VoidResult.VALUE, and a null name fails the task with NullPointerException.
        assertSame(VoidResult.VALUE, task(22, "a1").getResult());
        assertThrows(IllegalStateException.class, () -> AppRegistry.byName("a1"));
        assertSame(VoidResult.VALUE, task(22, "a1").getResult());
        assertTrue(task(22, null).getException() instanceof NullPointerException);
    }

    @Test public void replyOrOutOfMemory() {
        H out = new H(), in = new H();
        out.inner = in;
        // Op 26 replies on out.inner, so out.got stays empty. The null reply throws
        // OutOfMemoryError there, and in gets the code "out_of_memory" instead.
        run(26, out, "v");
        run(26, out, null);
        assertEquals(Arrays.asList("v", "out_of_memory"), in.got);
        assertTrue(out.got.isEmpty());
    }

    @Test public void eventForwarded() {
        Object[] got = new Object[1];
        PluginEvent e = new PluginEvent(1);
        run(27, (EventForwarder) x -> got[0] = x, e);
        assertSame(e, got[0]);
    }

    @Test public void awaitClear() throws Exception {
        FirestoreInstances.instances.put("a", fs());
        // Op 28 reports one success once k.db is empty.
        R r = off(28, "a");
        assertEquals(1, r.ok);
        assertEquals(0, db().list().length);
        stick();
        assertTrue(off(28, "a").err instanceof ClearPersistenceException);
    }

    @Test public void indexTask() throws Exception {
        FirebaseFirestore f = fs();
        FirestoreInstances.instances.put("a", f);
        // Op 29 sets indexAutoCreation on the named instance's client; an unknown name reports
        // IllegalStateException.
        assertEquals(1, off(29, "a").ok);
        assertTrue(f.clientHolder.client.indexAutoCreation);
        assertTrue(off(29, "b").err instanceof IllegalStateException);
    }
}
