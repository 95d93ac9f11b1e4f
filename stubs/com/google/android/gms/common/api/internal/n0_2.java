// Stand-in for an obfuscated Play services class: an RTSP reply, or the sender that builds and writes a connection's requests.
package com.google.android.gms.common.api.internal;

import android.net.Uri;
import collect.FrozenList;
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

/** As a reply: b status, c headers, d_2 body. As a sender: b the next CSeq, c the last request, d_2 the connection. */
public final class n0_2 {
    public int b;
    public Object c;
    public Object d_2;

    public n0_2(int b, Object c, Object d_2) {
        this.b = b;
        this.c = c;
        this.d_2 = d_2;
    }

    public OutgoingRequest f(int method, String sessionId, FrozenMaps extra, Uri uri) {
        RtspConnection connection = (RtspConnection) d_2;
        SharedBuilder headers = new SharedBuilder(connection.userAgent, sessionId, b++);
        if (connection.authInfo != null && connection.credentials != null) {
            headers.add("Authorization", connection.authInfo.authorization(connection.credentials, method, uri));
        }
        for (Object name : extra.keySet()) headers.add((String) name, (String) extra.get(name));
        return new OutgoingRequest(uri, method, new RtspHeaderSet(headers), "");
    }

    public void k(OutgoingRequest request) {
        RtspConnection connection = (RtspConnection) d_2;
        connection.pendingRequests.put(Integer.parseInt(request.headers.get("CSeq")), request);
        c = request;
        FrozenListBuilder lines = new FrozenListBuilder(8).add(RtspMessages.toMethodString(request.method) + " " + request.uri + " RTSP/1.0");
        FrozenMultimap values = request.headers.values;
        for (Object name : values.map.keySet()) {
            for (Object value : values.get(name)) lines.add(name + ": " + value);
        }
        connection.messageChannel.send(lines.add("").add(request.body).build());
    }

    /** Sends the last request again with a new CSeq and the Authorization the connection now has. */
    public void j() {
        OutgoingRequest last = (OutgoingRequest) c;
        ArrayList extra = new ArrayList();
        for (Object name : last.headers.values.map.keySet()) {
            if (!List.of("CSeq", "User-Agent", "Session", "Authorization").contains(name)) {
                extra.add(name);
                extra.add(last.headers.get((String) name));
            }
        }
        k(f(last.method, last.headers.get("Session"), FrozenMaps.create(extra.size() / 2, extra.toArray(), null), last.uri));
    }
}
