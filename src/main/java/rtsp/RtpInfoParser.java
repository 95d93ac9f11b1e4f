/*
 * parse splits the header into tracks on commas and each track into key=value parts on semicolons,
 * with one immutable entry per track and its url resolved against base. seq and rtptime stay -1
 * when missing, unknown keys are skipped, and any bad part or track without a url throws, so no
 * partial list is returned.
 */
package rtsp;

import android.net.Uri;
import collect.FrozenArrayList;
import collect.FrozenListBuilder;
import parsing.MalformedDataException;

/** One track of an RTP-Info header. */
public final class RtpInfoParser {
    public final Uri url;
    public final int seq;
    public final long rtpTime;

    private RtpInfoParser(Uri url, int seq, long rtpTime) {
        this.url = url;
        this.seq = seq;
        this.rtpTime = rtpTime;
    }

    /** "url=u;seq=s;rtptime=t" per track, tracks comma-separated; url is required. */
    public static FrozenArrayList parse(Uri base, String header) throws MalformedDataException {
        FrozenListBuilder tracks = new FrozenListBuilder(4);
        for (String track : header.split(",")) {
            Uri url = null;
            int seq = -1;
            long rtpTime = -1;
            for (String part : track.split(";")) {
                int equals = part.indexOf('=');
                if (equals < 0) throw MalformedDataException.malformed("Malformed RTP-Info part: " + part, null);
                String value = part.substring(equals + 1).trim();
                try {
                    // Keys are trimmed but case-sensitive, so URL= is skipped, the url stays null
                    // and the track fails below.
                    switch (part.substring(0, equals).trim()) {
                        case "url": url = resolve(base, value); break;
                        case "seq": seq = Integer.parseInt(value); break;
                        case "rtptime": rtpTime = Long.parseLong(value); break;
                    }
                } catch (NumberFormatException e) {
                    throw MalformedDataException.malformed("Malformed RTP-Info part: " + part, e);
                }
            }
            if (url == null) throw MalformedDataException.malformed("RTP-Info track without url: " + track, null);
            tracks.add(new RtpInfoParser(url, seq, rtpTime));
        }
        return tracks.build();
    }

    /** An absolute reference as it is, "*" the base itself, a relative one appended to the base. */
    public static Uri resolve(Uri base, String reference) {
        if (reference.equals("*")) return base;
        Uri parsed = Uri.parse(reference);
        if (parsed.isAbsolute()) return parsed;
        String prefix = base.toString();
        return Uri.parse(prefix.endsWith("/") ? prefix + reference : prefix + "/" + reference);
    }
}
