/*
 * Runs one of 29 numbered actions (opcodes 0 to 28), or a default action for any other opcode, on
 * an owner and a payload fixed at construction. run() casts both to whatever that opcode expects,
 * so a wrong pairing only fails when the runnable executes. Several actions complete a
 * TaskCompletionSource or a Flutter Result passed as the payload. The largest one, opcode 21,
 * parses a received RTSP message: it either matches a reply to a pending request by CSeq, or
 * answers a request from the server with 405. Three private helpers serve opcodes 10, 21 and 28,
 * and opcode 14 runs another DispatchRunnable synchronously inside a lock.
 */
package app.dispatch;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import apps.AppRegistry;

import bridge.ClientHolder;
import bridge.EventForwarder;
import bridge.ReplyHandle;

import cache.CacheStore;

import callbacks.Callback;
import callbacks.DeliverTask;

import camera.CameraCallback;
import camera.CameraResource;
import camera.CameraRuntime;
import camera.SerialExecutor;
import camera.SessionConfig;
import camera.SessionController;

import camsession.SessionHandle;

import collect.FrozenArrayList;
import collect.FrozenList;
import collect.FrozenListBuilder;
import collect.FrozenMaps;
import collect.FrozenMultimap;

import com.google.android.gms.common.api.internal.SenderOrReply;
import com.google.android.gms.internal.firebase_auth_api.Credentials;
import com.google.android.gms.internal.firebase_auth_api.HandlerOrReply;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.ClearPersistenceException;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SnapshotEvent;
import com.google.firebase.firestore.local.LocalPersistence;
import com.google.firebase.firestore.local.LocalStore;
import com.google.protobuf.ByteString;

import common.Checks;
import common.ErrorReporter;

import completion.Completer;

import control.ControllerHandle;

import errors.Failures;

import events.Signal;

import files.SaveCallback;

import fonts.FontCallback;

import frames.Frame;

import handlers.Computation;
import handlers.IntentHandler;

import indexing.IndexTask;
import indexing.IndexWorker;

import io.flutter.plugins.firebase.firestore.AppRequest;
import io.flutter.plugins.firebase.firestore.FirestoreInstances;
import io.flutter.plugins.firebase.firestore.PluginEvent;
import io.flutter.plugins.firebase.firestore.Result;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jobs.Cancellable;
import jobs.Resumable;

import lang.VoidResult;

import listeners.ListenerRegistry;

import mediacore.PlatformUtil;

import model.DocumentBatch;

import parsed.SessionInfo;

import parsing.MalformedDataException;

import playlist.PlaylistBundle;

import presence.CameraIdSource;
import presence.PresenceMonitor;
import presence.PresenceTracker;

import queueing.WorkItem;
import queueing.WorkQueue;

import registry.ObserverEntry;

import render.RenderGuard;
import render.RenderState;
import render.RenderTask;

import rtsp.ConnectionListener;
import rtsp.KeepAliveTask;
import rtsp.OutgoingRequest;
import rtsp.RangeHeader;
import rtsp.RtpInfoParser;
import rtsp.RtspConnection;
import rtsp.RtspHeaderSet;
import rtsp.RtspMessages;
import rtsp.SdpReader;
import rtsp.TransportUnsupportedFailure;

import scheduling.CallbackSink;

import support.SharedBuilder;

import tasks.ListenerSet;

import text.LineJoiner;

import validation.Require;

/** Runs one of several small actions, chosen by the opcode, on an owner and a payload. */
public final class DispatchRunnable implements Runnable {
    /**
     * Receiver of the action. Its runtime type depends on the opcode: a String app name for 22, an
     * AppRequest for 28 and default. A mismatch throws ClassCastException inside run().
     */
    public final Object owner;
    /**
     * Argument of the action. For several opcodes this is the TaskCompletionSource or Result that
     * receives the outcome. For opcode 11 it may be null.
     */
    public final Object payload;
    /**
     * Selects the branch in run(). Values 0 to 28 have their own case, and every other value,
     * negative ones included, goes to the default branch.
     */
    public final int opcode;

    /**
     * Only stores the three values. Nothing is checked or cast until run(), so a wrong pairing
     * surfaces on the thread that executes the runnable.
     */
    public DispatchRunnable(int opcode, Object owner, Object payload) {
        this.opcode = opcode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Each case does one action and returns. An exception a case does not catch leaves run()
        // and reaches whatever executor called it.
        switch (opcode) {
            // Looks up the bundle for the item's URL in the state of the tracker held by the
            // loader's SharedBuilder, then asks that bundle to refresh with true.
            case 0: { PlaylistLoader loader = (PlaylistLoader) owner; PlaylistItem item = (PlaylistItem) payload; SharedBuilder holder = loader.tracker; Uri u = item.url; ((PlaylistBundle) ((PlaylistTracker) holder.target).state.bundles.get(u)).refresh(true); return; }
            // The item is always queued, but drain runs only when activeIndex is zero or more.
            // With a negative index the item waits in pending.
            case 1: { WorkQueue queue = (WorkQueue) owner; WorkItem item = (WorkItem) payload; queue.pending.add(item); if (queue.activeIndex >= 0) { queue.drain(); } return; }
            // Clears the bundle's loadPending flag first, then loads the playlist from the given
            // URI.
            case 2: { PlaylistBundle bundle = (PlaylistBundle) owner; Uri u = (Uri) payload; bundle.loadPending = false; bundle.loadPlaylist(u); return; }
            // Delivery is not done here. The callback and entry are wrapped in a DeliverTask and
            // posted to the entry's own executor.
            case 3: { ((ObserverEntry) owner).executor.post(new DeliverTask(((Callback) payload), ((ObserverEntry) owner))); return; }
            // The source succeeds only if the call returns normally. A ClearPersistenceException
            // becomes the task failure, and any other exception leaves run() with the source still
            // incomplete.
            case 4: { FirebaseFirestore firestore = (FirebaseFirestore) owner; TaskCompletionSource source = (TaskCompletionSource) payload; try { LocalPersistence.clear(firestore.dataFolder, firestore.databaseId, firestore.persistenceKey); source.setResult(null); } catch (ClearPersistenceException e) { source.setException(e); } return; }
            // Hands the snapshot event to the listener stored in the registration's holder, on the
            // thread running this runnable.
            case 5: { ListenerRegistration registration = (ListenerRegistration) owner; SnapshotEvent event = (SnapshotEvent) payload; registration.holder.listener.onEvent(event); return; }
            // The batch is written to the document cache as given, on the thread running this
            // runnable.
            case 6: { LocalStore store = (LocalStore) owner; store.documentCache.write((DocumentBatch) payload); return; }
            // The given ByteString becomes the mutation queue's last stream token.
            case 7: { LocalStore store = (LocalStore) owner; store.mutationQueue.setLastStreamToken((ByteString) payload); return; }
            case 8: {
                ListenerSet listenerSet = (ListenerSet) owner;
                Object listener = payload;
                // A null listener fails here, before the lock is taken, so none of the three
                // collections is touched.
                Require.notNull(listener);
                // All three removals happen under the task's lock, so code holding that lock never
                // sees the listener removed from only some of them.
                synchronized (listenerSet.task.lock) {
                    listenerSet.listenerMap.remove(listener);
                    listenerSet.listenerQueue.remove(listener);
                    ListenerRegistry.shared.remove(listener);
                }
                return;
            }
            // The owner is posted to the payload sink. Case 12 does the same with a CameraCallback
            // owner.
            case 9: { ((CallbackSink) payload).post((PendingCallback) owner); return; }
            // Delegates to releaseResources, which expects a CameraRuntime owner and a Completer
            // payload.
            case 10: releaseResources(); return;
            // The first resource is released unconditionally and the second only when it is not
            // null.
            case 11: { CameraResource first = (CameraResource) owner; CameraResource second = (CameraResource) payload; first.release(); if (second != null) { second.release(); } return; }
            case 12: { CameraCallback callback = (CameraCallback) owner; ((CallbackSink) payload).post(callback); return; }
            // Applies the session configuration to the controller on the thread running this
            // runnable.
            case 13: { ((SessionController) owner).apply((SessionConfig) payload); return; }
            case 14: {
                RenderTask task = (RenderTask) owner;
                DispatchRunnable next = (DispatchRunnable) payload;
                // The renderer is flushed before the guard lock is taken, so the flush is not
                // serialized by that lock.
                task.renderer.flush();
                RenderGuard guard = task.guard;
                // reset and the chained runnable run under one hold of the guard lock. The chained
                // DispatchRunnable may have any opcode and runs synchronously, not posted.
                synchronized (guard.lock) {
                    guard.reset();
                    next.run();
                }
                return;
            }
            // Processes the frame with the state's config and a third argument of 0, then passes
            // the return value to pendingResult.set.
            case 15: { RenderState state = (RenderState) owner; Frame frame = (Frame) payload; state.pendingResult.set(state.process(frame, state.config, 0)); return; }
            // Passes the signal to the resumable owner.
            case 16: { ((Resumable) owner).deliver((Signal) payload); return; }
            // Calls the Android ViewGroup.endViewTransition for the payload child, ending a
            // transition the group was tracking for it.
            case 17: { ViewGroup v = (ViewGroup) owner; v.endViewTransition((View) payload); return; }
            // Passes the intent to the handler synchronously.
            case 18: { ((IntentHandler) owner).handle((Intent) payload); return; }
            // Any Exception from compute, checked or unchecked, becomes the task failure.
            // Otherwise the computed value is the result.
            case 19: { Computation computation = (Computation) owner; TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload; try { taskCompletionSource.setResult(computation.compute()); } catch (Exception e) { taskCompletionSource.setException(e); } return; }
            case 20: {
                CacheStore store = (CacheStore) owner;
                TaskCompletionSource source = (TaskCompletionSource) payload;
                try {
                    // The instance is reset before the static cache shared by all CacheStore
                    // instances is cleared. If reset throws, the cache is left as it was and the
                    // exception fails the task.
                    store.reset();
                    CacheStore.cache.clear();
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
            case 21: {
                HandlerOrReply handler = (HandlerOrReply) owner;
                FrozenList lines = (FrozenList) payload;
                // The handler's connectionOrSdp must hold an RtspConnection here. The lines are
                // one received message, with an empty line between the headers and the body.
                RtspConnection connection = (RtspConnection) handler.connectionOrSdp;
                SenderOrReply sender = connection.sender;
                SparseArray pending = connection.pendingRequests;
                Pattern statusLine = RtspMessages.STATUS_LINE;
                // The first line decides the direction. A status line is a reply to one of this
                // client's requests; any other first line is handled as a request from the server.
                if (statusLine.matcher((CharSequence) lines.get(0)).matches()) {
                    // A response to a request that this client sent
                    Matcher matcher = statusLine.matcher((CharSequence) lines.get(0));
                    Checks.checkArgument(matcher.matches());
                    int statusCode = Integer.parseInt(matcher.group(1));
                    // Example: lines [status line, "CSeq: 3", "Session: x", "", "v=0"] give
                    // separator 3, header lines at indexes 1 and 2, and body "v=0". A message with
                    // no empty line gives -1 and fails checkArgument.
                    int separator = lines.indexOf("");
                    Checks.checkArgument(separator > 0);
                    List headerLines = lines.subList(1, separator);
                    SharedBuilder builder = new SharedBuilder(8);
                    builder.addAll(headerLines);
                    RtspHeaderSet headers = new RtspHeaderSet(builder);
                    // Body lines after the separator are joined back with the protocol line
                    // separator before any handler sees them.
                    String body = new LineJoiner(RtspMessages.LINE_SEPARATOR, 0).join(lines.subList(separator + 1, lines.size()));
                    // A missing or non-numeric CSeq makes parseInt throw here, outside the try
                    // below, so it leaves run() rather than becoming a PlaybackFailure.
                    int cseq = Integer.parseInt(headers.get("CSeq"));
                    ConnectionListener listener = connection.listener;
                    // Replies are matched to requests by CSeq. An unknown CSeq, including a
                    // repeated reply whose request was already removed, is ignored with no error.
                    OutgoingRequest request = (OutgoingRequest) pending.get(cseq);
                    if (request != null) {
                        // The entry is removed before handling, so each pending request is
                        // answered at most once.
                        pending.remove(cseq);
                        int method = request.method;
                        try {
                            // On 200 the action depends on the request's method code. 301 and 302
                            // redirect, 401 may retry once with credentials, and 461 and every
                            // other status fail the connection.
                            switch (statusCode) {
                                case 200:
                                    switch (method) {
                                        // These method codes need no action on a successful reply.
                                        case 1: case 3: case 7: case 8: case 9: case 11: case 12:
                                            break;
                                        case 2:
                                            // The body is parsed as SDP and handed on together
                                            // with the reply headers.
                                            handler.onDescribeReply(new HandlerOrReply(18, headers, SdpReader.parse(body)));
                                            break;
                                        case 4: {
                                            // The methods listed in the Public header are read
                                            // first. Once a keep-alive task exists, this reply
                                            // triggers no further request.
                                            FrozenList publicMethods = FrozenList.copyOf(RtspMessages.parsePublicMethods(headers.get("Public")));
                                            if (connection.keepAlive != null) {
                                                break;
                                            }
                                            // An empty method list is treated like one that
                                            // contains method 2. In both cases request 2 is sent
                                            // with Accept: application/sdp, using the current URI
                                            // and session id.
                                            if (publicMethods.isEmpty() || publicMethods.contains(2)) {
                                                Uri uri = connection.uri;
                                                String sessionId = connection.sessionId;
                                                sender.send(sender.buildRequest(2, sessionId, FrozenMaps.create(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                            } else {
                                                listener.onError("DESCRIBE not supported.", null);
                                            }
                                            break;
                                        }
                                        case 5:
                                            handler.onPauseReply();
                                            break;
                                        case 6: {
                                            String range = headers.get("Range");
                                            // A missing Range header falls back to
                                            // RangeHeader.DEFAULT, whose startMs then sets the
                                            // reported start position.
                                            RangeHeader timing = range == null ? RangeHeader.DEFAULT : RangeHeader.parse(range);
                                            FrozenArrayList trackInfo;
                                            // A malformed RTP-Info header is not fatal. It yields
                                            // the same empty track list as a missing header.
                                            try {
                                                String rtpInfo = headers.get("RTP-Info");
                                                if (rtpInfo == null) {
                                                    trackInfo = FrozenArrayList.EMPTY;
                                                } else {
                                                    trackInfo = RtpInfoParser.parse(connection.uri, rtpInfo);
                                                }
                                            } catch (MalformedDataException unused) {
                                                trackInfo = FrozenArrayList.EMPTY;
                                            }
                                            FrozenList tracks = FrozenList.copyOf(trackInfo);
                                            int state = connection.state;
                                            // Only states 1 and 2 may accept this reply, and both
                                            // end in state 2.
                                            Checks.checkState(state == 1 || state == 2);
                                            connection.state = 2;
                                            // The keep-alive task is created once per connection
                                            // and first fires after half the session timeout. For
                                            // example, a timeout of 60000 ms gives a post after
                                            // 30000 ms.
                                            if (connection.keepAlive == null) {
                                                long interval = connection.timeoutMs / 2L;
                                                KeepAliveTask keepAlive = new KeepAliveTask(connection, interval);
                                                connection.keepAlive = keepAlive;
                                                // The started flag keeps the same task from being
                                                // posted twice.
                                                if (!keepAlive.started) {
                                                    keepAlive.started = true;
                                                    keepAlive.handler.postDelayed(keepAlive, interval);
                                                }
                                            }
                                            // Any pending seek is cleared to the sentinel
                                            // Long.MIN_VALUE + 1 before playback is reported. The
                                            // range start is converted from milliseconds to
                                            // microseconds.
                                            connection.pendingSeekUs = -9223372036854775807L;
                                            connection.playbackListener.onPlaybackStarted(PlatformUtil.msToUs(timing.startMs), tracks);
                                            break;
                                        }
                                        case 10: {
                                            String sessionHeader = headers.get("Session");
                                            String transport = headers.get("Transport");
                                            // Both headers are required. Missing either throws
                                            // MalformedDataException, which the catch below turns
                                            // into a PlaybackFailure.
                                            if (sessionHeader == null || transport == null) {
                                                throw MalformedDataException.malformed("Missing mandatory session or transport header", null);
                                            }
                                            SessionInfo info = RtspMessages.parseSessionHeader(sessionHeader);
                                            // State -1 must not accept this reply. The parsed
                                            // session id and timeout then replace the connection's
                                            // values, and the timeout later sets the keep-alive
                                            // interval.
                                            Checks.checkState(connection.state != -1);
                                            connection.state = 1;
                                            connection.sessionId = info.id;
                                            connection.timeoutMs = info.timeoutMs;
                                            connection.continueSetup();
                                            break;
                                        }
                                        default:
                                            // A method code without a case here throws
                                            // IllegalStateException.
                                            throw new IllegalStateException();
                                    }
                                    break;
                                case 301: case 302: {
                                    // State -1 is kept as it is. Any other state is reset to 0
                                    // before following the redirect.
                                    if (connection.state != -1) {
                                        connection.state = 0;
                                    }
                                    String location = location(headers);
                                    // Without a Location header the error goes to the listener and
                                    // no request is sent.
                                    if (location == null) {
                                        listener.onError("Redirection without new location.", null);
                                    } else {
                                        Uri redirected = Uri.parse(location);
                                        // The new URI replaces the old one. Credentials parsed
                                        // from it replace the stored ones only when present, and
                                        // request 2 then goes to the new URI.
                                        connection.uri = redirected;
                                        Credentials credentials = RtspMessages.parseCredentials(redirected);
                                        if (credentials != null) {
                                            connection.credentials = credentials;
                                        }
                                        Uri uri = connection.uri;
                                        String sessionId = connection.sessionId;
                                        sender.send(sender.buildRequest(2, sessionId, FrozenMaps.create(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                    }
                                    break;
                                }
                                case 401: {
                                    String message = RtspMessages.toMethodString(method) + " " + statusCode;
                                    // At most one authentication retry is made per connection. It
                                    // needs stored credentials and authRetried still false;
                                    // otherwise the connection fails with the method name and "
                                    // 401".
                                    if (connection.credentials != null && !connection.authRetried) {
                                        // Example: WWW-Authenticate values with schemes 1, 2, 1
                                        // leave authInfo at the second value, while schemes 1, 1
                                        // leave it at the last value.
                                        FrozenList authHeaders = headers.values.get(RtspHeaderSet.canonicalName("WWW-Authenticate"));
                                        if (authHeaders.isEmpty()) {
                                            throw MalformedDataException.malformed("Missing WWW-Authenticate header in a 401 response.", null);
                                        }
                                        // Stops at the first header with scheme 2, otherwise keeps the last one
                                        for (int i = 0; i < authHeaders.size()
                                                && (connection.authInfo = RtspMessages.parseAuthHeader((String) authHeaders.get(i))).scheme != 2; i++) {}
                                        // The original request is resent using the authInfo chosen
                                        // above, and the retry flag is set only after that.
                                        sender.resend();
                                        connection.authRetried = true;
                                    } else {
                                        RtspConnection.fail(connection, new PlaybackFailure(message));
                                    }
                                    break;
                                }
                                case 461: {
                                    String message = RtspMessages.toMethodString(method) + " " + statusCode;
                                    // The Transport header checked here comes from the original
                                    // request, not from the reply.
                                    String requestTransport = request.headers.get("Transport");
                                    // Only request 10 whose Transport lacks "TCP" gets
                                    // TransportUnsupportedFailure. Every other 461 gets a plain
                                    // PlaybackFailure.
                                    RtspConnection.fail(connection, method == 10 && !requestTransport.contains("TCP") ? new TransportUnsupportedFailure(message) : new PlaybackFailure(message));
                                    break;
                                }
                                default:
                                    // Any other status, including other 2xx and 4xx codes, fails
                                    // the connection with the method name and status code as the
                                    // message.
                                    RtspConnection.fail(connection, new PlaybackFailure(RtspMessages.toMethodString(method) + " " + statusCode));
                                    break;
                            }
                        } catch (MalformedDataException | IllegalArgumentException e) {
                            // Parse errors raised by the handlers above fail the connection
                            // instead of leaving run(). NumberFormatException is caught here as an
                            // IllegalArgumentException.
                            RtspConnection.fail(connection, new PlaybackFailure(e));
                        }
                    }
                } else {
                    // A request sent by the server, answered with 405 Method Not Allowed
                    Matcher matcher = RtspMessages.REQUEST_LINE.matcher((CharSequence) lines.get(0));
                    // The request line must match REQUEST_LINE and its method must parse. Whatever
                    // the method, the reply built below carries status 405.
                    Checks.checkArgument(matcher.matches());
                    RtspMessages.parseMethod(matcher.group(1));
                    int separator = lines.indexOf("");
                    Checks.checkArgument(separator > 0);
                    List headerLines = lines.subList(1, separator);
                    SharedBuilder builder = new SharedBuilder(8);
                    builder.addAll(headerLines);
                    RtspHeaderSet headers = new RtspHeaderSet(builder);
                    String cseqValue = headers.get("CSeq");
                    // Unlike a reply, a server request without CSeq fails this null check rather
                    // than parseInt.
                    Require.notNull(cseqValue);
                    int cseq = Integer.parseInt(cseqValue);
                    RtspConnection owningConnection = (RtspConnection) sender.bodyOrConnection;
                    // The reply headers are built from the connection's user agent, its session id
                    // and the request's CSeq, and they must then contain CSeq.
                    SharedBuilder responseBuilder = new SharedBuilder(owningConnection.userAgent, owningConnection.sessionId, cseq);
                    SenderOrReply response = new SenderOrReply(405, new RtspHeaderSet(responseBuilder), "");
                    RtspHeaderSet responseHeaders = (RtspHeaderSet) response.headersOrRequest;
                    int status = response.statusOrCseq;
                    Checks.checkArgument(responseHeaders.get("CSeq") != null);
                    FrozenListBuilder messageLines = new FrozenListBuilder(4);
                    FrozenArrayList message;
                    // The labeled block builds the reply text. A status with no reason phrase
                    // below goes through Failures.unreachable and leaves message null.
                    buildMessage:
                    {
                        String reason;
                        switch (status) {
                            case 200:
                                reason = "OK";
                                break;
                            case 301:
                                reason = "Move Permanently";
                                break;
                            case 302:
                                reason = "Move Temporarily";
                                break;
                            case 400:
                                reason = "Bad Request";
                                break;
                            case 401:
                                reason = "Unauthorized";
                                break;
                            case 404:
                                reason = "Not Found";
                                break;
                            case 405:
                                reason = "Method Not Allowed";
                                break;
                            case 454:
                                reason = "Session Not Found";
                                break;
                            case 455:
                                reason = "Method Not Valid In This State";
                                break;
                            case 456:
                                reason = "Header Field Not Valid";
                                break;
                            case 457:
                                reason = "Invalid Range";
                                break;
                            case 461:
                                reason = "Unsupported Transport";
                                break;
                            case 500:
                                reason = "Internal Server Error";
                                break;
                            case 505:
                                reason = "RTSP Version Not Supported";
                                break;
                            default:
                                Failures.unreachable();
                                message = null;
                                break buildMessage;
                        }
                        // Lines are the status line, one "Name: value" line per header value in
                        // key order, an empty line, then the body. Example: "RTSP/1.0 405 Method
                        // Not Allowed", "CSeq: 7", "", "".
                        messageLines.add("RTSP/1.0 " + status + " " + reason);
                        FrozenMultimap headerValues = responseHeaders.values;
                        Iterator iterator = headerValues.map.keySet().unmodifiableIterator();
                        while (iterator.hasNext()) {
                            String name = (String) iterator.next();
                            FrozenList values = headerValues.get(name);
                            for (int i = 0; i < values.size(); i++) {
                                // Locale.US keeps the header formatting independent of the device
                                // locale.
                                messageLines.add(String.format(Locale.US, "%s: %s", name, values.get(i)));
                            }
                        }
                        messageLines.add("");
                        messageLines.add((String) response.bodyOrConnection);
                        message = messageLines.build();
                    }
                    owningConnection.messageChannel.send(message);
                    // After sending, the next CSeq becomes at least one above the server's. For
                    // example, local 4 with server CSeq 7 gives 8, while local 9 with server 7
                    // stays 9.
                    int nextCseq = sender.statusOrCseq;
                    cseq++;
                    sender.statusOrCseq = Math.max(nextCseq, cseq);
                }
                return;
            }
            case 22: {
                String appName = (String) owner;
                TaskCompletionSource source = (TaskCompletionSource) payload;
                VoidResult done = VoidResult.VALUE;
                try {
                    // Deletes the app registered under the given name.
                    AppRegistry.byName(appName).delete();
                    source.setResult(done);
                } catch (IllegalStateException e) {
                    // Also completes successfully
                    source.setResult(done);
                } catch (Exception e) {
                    // Any exception other than IllegalStateException fails the task.
                    source.setException(e);
                }
                return;
            }
            // Reports the loaded typeface to the font callback.
            case 23: { ((FontCallback) owner).onFontLoaded(((Typeface) payload)); return; }
            // Reports success with the path part of the saved file's Uri.
            case 24: { SaveCallback callback = (SaveCallback) owner; callback.success(((Uri) payload).getPath()); return; }
            // Reports a fixed error text together with the IOException's message.
            case 25: { SaveCallback callback = (SaveCallback) owner; callback.error("Error while saving file", ((IOException) payload).getMessage()); return; }
            case 26: {
                // The reply used is the owner's inner handle, not the owner itself.
                ReplyHandle reply = ((ReplyHandle) owner).inner;
                Object value = payload;
                try {
                    // An OutOfMemoryError while delivering the value becomes an error reply with
                    // code out_of_memory. Other throwables propagate.
                    reply.success(value);
                } catch (OutOfMemoryError e) {
                    reply.error("out_of_memory", "Selected files are too large to load into memory.", null);
                }
                return;
            }
            // Forwards the plugin event through the owner.
            case 27: { ((EventForwarder) owner).forward((PluginEvent) payload); return; }
            // Delegates to awaitTask, which blocks until Firestore persistence is cleared.
            case 28: awaitTask(); return;
            default: {
                // Used for any opcode not listed above. The owner must be an AppRequest and the
                // payload a Result.
                AppRequest request = (AppRequest) owner;
                Result result = (Result) payload;
                try {
                    ClientHolder holder = FirestoreInstances.get(request).clientHolder;
                    Task task;
                    // Activation, preparation and enqueueing happen under the holder's monitor.
                    // The wait happens after leaving it, so other callers can use the holder
                    // meanwhile.
                    synchronized (holder) {
                        holder.ensureActive();
                        IndexWorker worker = holder.client;
                        worker.prepare();
                        task = worker.queue.enqueue(new IndexTask(worker, 1));
                    }
                    // Blocks until the index task completes. A task failure or an interruption
                    // lands in the catch and is reported in place of success.
                    Tasks.await(task);
                    result.success();
                } catch (Exception e) {
                    ErrorReporter.report(result, e);
                }
                return;
            }
        }
    }

    /**
     * Returns the Location header that the 301 and 302 handling follows, or null when the header
     * is absent.
     */
    private static String location(RtspHeaderSet headers) {
        return headers.get("Location");
    }

    /**
     * Tears presence tracking down once, then shuts down the executor and the handler thread. On a
     * normal run it completes the Completer with null at the end.
     */
    private final void releaseResources() {
        CameraRuntime runtime = (CameraRuntime) owner;
        Completer completer = (Completer) payload;
        PresenceMonitor monitor = runtime.presence;
        // getAndSet(true) lets only the first call do the presence teardown. Later calls skip
        // ahead to the executor and thread shutdown.
        if (!monitor.stopped.getAndSet(true)) {
            PresenceTracker tracker = monitor.tracker;
            // active is cleared before the lock is taken. current, count and entries are then
            // reset together under the lock.
            tracker.active = false;
            synchronized (tracker.lock) {
                tracker.current = null;
                tracker.count = 0;
                tracker.entries.clear();
            }
            CameraIdSource idSource = monitor.cameraIdSource;
            Require.notNull(idSource);
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
            // compareAndSet lets only a source that is still collecting cancel its job. collectJob
            // is then cleared even if it was already null.
            if (idSource.collecting.compareAndSet(true, false)) {
                Cancellable job = idSource.collectJob;
                if (job != null) {
                    job.cancel(null);
                }
                idSource.collectJob = null;
            }
            // The controller is touched only if it was already created, so teardown never creates
            // it just to close it.
            if (monitor.lazyController.isInitialized()) {
                ControllerHandle controller = (ControllerHandle) monitor.lazyController.getValue();
                synchronized (controller.lock) {
                    // Closing a second time throws IllegalStateException. The current session
                    // handle is closed before the closed flag is set.
                    if (controller.closed) {
                        throw new IllegalStateException("Check failed.");
                    }
                    ((SessionHandle) controller.owner.current.get()).close();
                    controller.closed = true;
                }
            }
        }
        // With no handler thread the executor is left alone. Otherwise a SerialExecutor's delegate
        // is shut down under its lock if still running, and then the thread quits.
        if (runtime.handlerThread != null) {
            Executor exe = runtime.executor;
            if (exe instanceof SerialExecutor) {
                SerialExecutor exec = (SerialExecutor) exe;
                synchronized (exec.lock) {
                    if (!exec.delegate.isShutdown()) {
                        exec.delegate.shutdown();
                    }
                }
            }
            runtime.handlerThread.quit();
        }
        // The Completer is set only after all teardown steps above have returned.
        completer.set(null);
    }

    /**
     * result.success() runs only when the wait returns normally. Any exception goes to ErrorReporter.
     * The call blocks, so it must run off the main thread.
     */
    private final void awaitTask() {
        AppRequest request = (AppRequest) owner;
        Result result = (Result) payload;
        try {
            // Waits on the clearPersistence task of the Firestore instance that the request
            // selects.
            Tasks.await(FirestoreInstances.get(request).clearPersistence());
            result.success();
        } catch (Exception e) {
            ErrorReporter.report(result, e);
        }
    }
}
