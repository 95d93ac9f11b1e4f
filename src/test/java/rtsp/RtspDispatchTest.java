/*
 * Drives RtspConnection through DispatchRunnable op 21, which takes a HandlerOrReply wrapping the
 * connection and the received lines. It checks both the requests written to a byte stream and the
 * listener events. request and setup send a request and return its CSeq, clearing the output.
 * reply builds a status line, a CSeq header and the given lines. events collects message and cause
 * pairs from onError, and start and track pairs from onPlaybackStarted.
 */
package rtsp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import app.dispatch.DispatchRunnable;
import app.dispatch.PlaybackFailure;
import collect.FrozenList;
import collect.FrozenMaps;
import com.google.android.gms.internal.firebase_auth_api.Credentials;
import com.google.android.gms.internal.firebase_auth_api.HandlerOrReply;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import parsing.MalformedDataException;
import support.SharedBuilder;

@RunWith(RobolectricTestRunner.class)
public class RtspDispatchTest {
    /**
     * Long.MIN_VALUE + 1, the connection's value for no pending seek.
     */
    static final long UNSET = -9223372036854775807L;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    List<Object> events = new ArrayList<>();
    ConnectionListener listener = new ConnectionListener() {
        public void onError(String message, Throwable cause) { events.add(message); events.add(cause); }
        public void onPlaybackStarted(long startUs, FrozenList tracks) { events.add(startUs); events.add(tracks); }
    };
    /**
     * User info u:p gives the default connection credentials.
     */
    RtspConnection c = connect("rtsp://u:p@host/s", "RTP/AVP/TCP");

    RtspConnection connect(String uri, String transport) {
        return new RtspConnection(Uri.parse(uri), "ua", transport, new MessageChannel(out), listener, listener);
    }

    int request(int method) {
        c.sender.send(c.sender.buildRequest(method, c.sessionId, FrozenMaps.create(0, new Object[0], null), c.uri));
        out.reset();
        // The sender post-increments its counter, so the request just sent carries one less than
        // the current value.
        return c.sender.statusOrCseq - 1;
    }

    int setup() {
        c.tracksToSetUp.add(Uri.parse("rtsp://host/s/t"));
        c.continueSetup();
        out.reset();
        return c.sender.statusOrCseq - 1;
    }

    void receive(String... lines) {
        new DispatchRunnable(21, new HandlerOrReply(0, null, c), FrozenList.copyOf(Arrays.asList(lines))).run();
    }

    void reply(int status, int cseq, String... rest) {
        List<String> lines = new ArrayList<>(List.of("RTSP/1.0 " + status + " R", "CSeq: " + cseq));
        lines.addAll(Arrays.asList(rest));
        // Callers that pass SDP include the blank line themselves; otherwise one is added to end
        // the headers.
        if (!lines.contains("")) lines.add("");
        receive(lines.toArray(new String[0]));
    }

    String sent() {
        String text = out.toString();
        out.reset();
        return text;
    }

    @Test
    public void optionsReplyDescribesWhenPublicAllows() {
        // OPTIONS used CSeq 0, so the DESCRIBE it triggers carries CSeq 1 and asks for SDP.
        reply(200, request(4), "Public: OPTIONS, DESCRIBE");
        assertEquals("DESCRIBE rtsp://u:p@host/s RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: ua\r\nAccept: application/sdp\r\n\r\n", sent());
        // With no Public header, DESCRIBE is still sent.
        reply(200, request(4));
        assertTrue(sent().startsWith("DESCRIBE "));
        // A Public list without DESCRIBE fails the connection.
        reply(200, request(4), "Public: OPTIONS");
        assertEquals(List.of("DESCRIBE not supported."), events.subList(0, 1));
        // Once a keep-alive exists, an OPTIONS reply counts as a keep-alive answer and sends
        // nothing.
        c.keepAlive = new KeepAliveTask(c, 1000);
        reply(200, request(4));
        assertEquals("", sent());
    }

    @Test
    public void describeSetsUpEachTrackThenPlays() {
        reply(200, request(2), "", "v=0", "a=control:*", "m=video 0 RTP/AVP 96", "a=control:t1", "m=audio 0 RTP/AVP 97", "a=control:rtsp://o/a");
        String setup = sent();
        assertTrue(setup, setup.startsWith("SETUP rtsp://u:p@host/s/t1 RTSP/1.0\r\n") && setup.contains("\r\nTransport: RTP/AVP/TCP\r\n"));
        // "abc;timeout=20" sets the session and a 20000 ms timeout and moves the state to 1,
        // ready.
        reply(200, c.sender.statusOrCseq - 1, "Session: abc;timeout=20", "Transport: RTP/AVP/TCP");
        assertEquals("abc", c.sessionId);
        assertEquals(20000, c.timeoutMs);
        assertEquals(1, c.state);
        assertTrue(sent().startsWith("SETUP rtsp://o/a RTSP/1.0\r\n"));
        // With no track left, PLAY goes to the session URI with the Session header.
        reply(200, c.sender.statusOrCseq - 1, "Session: abc", "Transport: RTP/AVP/TCP");
        String play = sent();
        assertTrue(play, play.startsWith("PLAY rtsp://u:p@host/s RTSP/1.0\r\n") && play.contains("\r\nSession: abc\r\n"));
    }

    @Test
    public void playReplyStartsPlaybackAndKeepAlive() {
        // Puts the connection straight into the ready state with a session and a pending seek.
        c.state = 1;
        c.sessionId = "abc";
        c.timeoutMs = 20000;
        c.pendingSeekUs = 5;
        // npt=1.5- gives a start of 1500000 µs. RTP-Info URLs resolve like SDP controls, and the
        // reply also clears the pending seek.
        reply(200, request(6), "Range: npt=1.5-", "RTP-Info: url=t1;seq=4;rtptime=9,url=rtsp://o/a;seq=1");
        assertEquals(2, c.state);
        assertEquals(UNSET, c.pendingSeekUs);
        assertEquals(1500000L, events.get(0));
        RtpInfoParser first = (RtpInfoParser) ((FrozenList) events.get(1)).get(0);
        assertEquals("rtsp://u:p@host/s/t1 4 9", first.url + " " + first.seq + " " + first.rtpTime);
        assertEquals(2, ((FrozenList) events.get(1)).size());
        KeepAliveTask keepAlive = c.keepAlive;
        // Here the keep-alive interval is 10000 ms for a 20000 ms timeout.
        assertEquals(10000, keepAlive.intervalMs);
        // A second PLAY reply keeps the existing keep-alive. With no Range it starts at 0, and an
        // entry without url gives an empty track list.
        reply(200, request(6), "RTP-Info: seq=1");
        assertSame(keepAlive, c.keepAlive);
        assertEquals(List.of(0L, List.of()), events.subList(2, 4));
        // Advancing the main looper by 10000 ms runs the keep-alive once, sending OPTIONS with the
        // session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        String options = sent();
        assertTrue(options, options.startsWith("OPTIONS ") && options.contains("\r\nSession: abc\r\n"));
    }

    @Test
    public void pauseReplyPlaysPendingSeek() {
        c.state = 2;
        c.pendingSeekUs = 2500000;
        // A PAUSE reply while playing returns to ready. With 2500000 µs pending it sends PLAY with
        // Range npt=2.500-, in seconds with three decimals.
        reply(200, request(5));
        assertEquals(1, c.state);
        assertEquals(UNSET, c.pendingSeekUs);
        String play = sent();
        assertTrue(play, play.startsWith("PLAY ") && play.contains("\r\nRange: npt=2.500-\r\n"));
    }

    @Test
    public void redirectFollowsLocation() {
        // A 302 Location replaces the URI and credentials and sends DESCRIBE there.
        reply(302, request(2), "Location: rtsp://v:w@new/s");
        assertTrue(sent().startsWith("DESCRIBE rtsp://v:w@new/s RTSP/1.0\r\n"));
        // A 301 to a URI without user info keeps the credentials from before.
        reply(301, request(2), "Location: rtsp://plain/x");
        assertEquals("rtsp://plain/x v", c.uri + " " + c.credentials.username);
        // A 302 without Location fails the connection.
        reply(302, request(2));
        assertEquals(List.of("Redirection without new location."), events.subList(0, 1));
    }

    @Test
    public void unauthorizedRetriesOnceWithDigest() {
        // Of the two challenges the Digest one is used, and the retry goes out with the next CSeq,
        // 1.
        reply(401, request(2), "WWW-Authenticate: Basic realm=\"r\"", "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"");
        String retry = sent();
        assertTrue(retry, retry.startsWith("DESCRIBE ") && retry.contains("\r\nCSeq: 1\r\n") && retry.contains("Authorization: Digest username=\"u\""));
        // A second 401 after the one retry fails with a PlaybackFailure.
        reply(401, 1, "WWW-Authenticate: Basic realm=\"r\"");
        assertEquals("DESCRIBE 401", events.get(0));
        assertTrue(events.get(1) instanceof PlaybackFailure);
        c = connect("rtsp://host/s", "TCP");
        // Without credentials, a 401 fails at once (events 2 and 3).
        reply(401, request(2), "WWW-Authenticate: Basic realm=\"r\"");
        c = connect("rtsp://u:p@host/s", "TCP");
        // A 401 with no WWW-Authenticate header fails with a MalformedDataException cause (events
        // 4 and 5).
        reply(401, request(2));
        assertEquals("DESCRIBE 401", events.get(2));
        assertTrue(((Throwable) events.get(5)).getCause() instanceof MalformedDataException);
    }

    @Test
    public void errorStatusesFailPlayback() {
        c = connect("rtsp://host/s", "RTP/AVP;unicast");
        // 461 on SETUP gives TransportUnsupportedFailure; 404 on DESCRIBE gives an ordinary
        // failure.
        reply(461, setup());
        reply(404, request(2));
        // A SETUP reply lacking a Session header fails with a MalformedDataException cause.
        reply(200, setup(), "Transport: RTP/AVP;unicast");
        assertEquals(List.of("SETUP 461", "DESCRIBE 404"), List.of(events.get(0), events.get(2)));
        assertTrue(events.get(1) instanceof TransportUnsupportedFailure);
        assertFalse(events.get(3) instanceof TransportUnsupportedFailure);
        assertTrue(((Throwable) events.get(5)).getCause() instanceof MalformedDataException);
    }

    @Test
    public void serverRequestGets405AndUnmatchedReplyIsDropped() {
        c.sessionId = "abc";
        c.sender.statusOrCseq = 4;
        // A server request gets 405 with its own CSeq, the user agent and the session, and the
        // sender's counter moves to one past that CSeq.
        receive("OPTIONS rtsp://host/s RTSP/1.0", "CSeq: 7", "");
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: ua\r\nSession: abc\r\n\r\n", sent());
        assertEquals(8, c.sender.statusOrCseq);
        // CSeq 99 matches no sent request, so the reply is ignored.
        reply(200, 99, "Public: OPTIONS");
        assertTrue(sent().isEmpty() && events.isEmpty());
    }

    @Test
    public void parsingRules() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> RtspMessages.parseMethod("FETCH"));
        assertEquals(List.of(4, 12), RtspMessages.parsePublicMethods("OPTIONS, TEARDOWN"));
        assertTrue(RtspMessages.parsePublicMethods(null).isEmpty());
        assertEquals(60000, RtspMessages.parseSessionHeader("id").timeoutMs);
        for (String bad : new String[]{";timeout=3", "id;timeout=x"}) {
            assertThrows(MalformedDataException.class, () -> RtspMessages.parseSessionHeader(bad));
        }
        assertNull(RtspMessages.parseCredentials(Uri.parse("rtsp://host/s")));
        assertThrows(MalformedDataException.class, () -> RtspMessages.parseAuthHeader("Bearer x"));
        // The session-level control s is not listed; only media-level controls are.
        assertEquals(List.of("t"), SdpReader.parse("v=0\r\na=control:s\r\nm=video 0 RTP/AVP 96\r\na=control:t\r\n").controls);
        assertThrows(MalformedDataException.class, () -> SdpReader.parse("v=0\r\nbad"));
        // npt seconds become milliseconds, "now" gives 0, and other range units fail.
        assertEquals(12345, RangeHeader.parse("npt=12.345-20").startMs);
        assertEquals(0, RangeHeader.parse("npt=now-").startMs);
        assertThrows(MalformedDataException.class, () -> RangeHeader.parse("smpte=0:00:10-"));
        // Each RTP-Info entry needs a url and a numeric seq.
        for (String bad : new String[]{"seq=1", "url=a;seq", "url=a;seq=x"}) {
            assertThrows(MalformedDataException.class, () -> RtpInfoParser.parse(Uri.parse("rtsp://h/"), bad));
        }
    }

    @Test
    public void authorizationValues() throws Exception {
        Credentials user = new Credentials("u", "p");
        Uri uri = Uri.parse("rtsp://host/s");
        // Basic ignores the method code; the Digest value keeps the opaque.
        assertEquals("Basic dTpw", RtspMessages.parseAuthHeader("Basic realm=\"r\"").authorization(user, 2, uri));
        assertEquals("Digest username=\"u\", realm=\"r\", nonce=\"n\", uri=\"rtsp://host/s\", response=\"4c15f21d0201a6b1584507d2df01bc5d\", opaque=\"o\"",
                RtspMessages.parseAuthHeader("Digest realm=\"r\", nonce=\"n\", opaque=\"o\"").authorization(user, 2, uri));
    }

    @Test
    public void headerLinesKeepOrderAndCanonicalNames() {
        // Known names get their canonical form (cseq to CSeq), other names stay as written and are
        // distinct by case, and values are trimmed.
        RtspHeaderSet headers = new RtspHeaderSet(new SharedBuilder(4).addAll(List.of("x-b: 1", "cseq:  3 ", "X-B: 2")));
        assertEquals(List.of("x-b", "CSeq", "X-B"), headers.values.map.keySet());
        // Lookup ignores case.
        assertEquals("3", headers.get("CSEQ"));
        // A header line without a colon is rejected.
        assertThrows(IllegalArgumentException.class, () -> new SharedBuilder(4).addAll(List.of("no colon")));
        FrozenList copy = FrozenList.copyOf(new ArrayList<>(List.of(1, 2)));
        // copyOf on a FrozenList returns the same instance, and add is unsupported as in
        // AbstractList.
        assertSame(copy, FrozenList.copyOf(copy));
        assertThrows(UnsupportedOperationException.class, () -> copy.add(3));
    }
}
