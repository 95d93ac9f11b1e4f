// Stand-in for a Play services class: an RTSP reply, or the sender that builds and writes a connection's requests.
package com.google.android.gms.common.api.internal;

import android.net.Uri;
import collect.FrozenListBuilder;
import collect.FrozenMaps;
import collect.FrozenMultimap;
import java.util.ArrayList;
import java.util.List;
import rtsp.OutgoingRequest;
import rtsp.RtspConnection;
import rtsp.RtspHeaderSet;
import rtsp.RtspMessages;
import support.SharedBuilder;

/** A reply's status, headers and body, or a sender's next CSeq, last request and connection. */
public final class SenderOrReply {
    public int statusOrCseq;
    public Object headersOrRequest;
    public Object bodyOrConnection;

    public SenderOrReply(int statusOrCseq, Object headersOrRequest, Object bodyOrConnection) {
        this.statusOrCseq = statusOrCseq;
        this.headersOrRequest = headersOrRequest;
        this.bodyOrConnection = bodyOrConnection;
    }

    public OutgoingRequest buildRequest(int method, String sessionId, FrozenMaps extra, Uri uri) {
        RtspConnection connection = (RtspConnection) bodyOrConnection;
        SharedBuilder headers = new SharedBuilder(connection.userAgent, sessionId, statusOrCseq++);
        if (connection.authInfo != null && connection.credentials != null) {
            headers.add("Authorization", connection.authInfo.authorization(connection.credentials, method, uri));
        }
        for (Object name : extra.keySet()) headers.add((String) name, (String) extra.get(name));
        return new OutgoingRequest(uri, method, new RtspHeaderSet(headers), "");
    }

    public void send(OutgoingRequest request) {
        RtspConnection connection = (RtspConnection) bodyOrConnection;
        connection.pendingRequests.put(Integer.parseInt(request.headers.get("CSeq")), request);
        headersOrRequest = request;
        FrozenListBuilder lines = new FrozenListBuilder(8).add(RtspMessages.toMethodString(request.method) + " " + request.uri + " RTSP/1.0");
        FrozenMultimap values = request.headers.values;
        for (Object name : values.map.keySet()) {
            for (Object value : values.get(name)) lines.add(name + ": " + value);
        }
        connection.messageChannel.send(lines.add("").add(request.body).build());
    }

    /** Sends the last request again with a new CSeq and the Authorization the connection now has. */
    public void resend() {
        OutgoingRequest last = (OutgoingRequest) headersOrRequest;
        ArrayList extra = new ArrayList();
        for (Object name : last.headers.values.map.keySet()) {
            if (!List.of("CSeq", "User-Agent", "Session", "Authorization").contains(name)) {
                extra.add(name);
                extra.add(last.headers.get((String) name));
            }
        }
        send(buildRequest(last.method, last.headers.get("Session"), FrozenMaps.create(extra.size() / 2, extra.toArray(), null), last.uri));
    }
}
