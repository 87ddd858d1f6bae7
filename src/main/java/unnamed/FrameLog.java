/*
 * Formats one HTTP/2 frame header as a log line and holds the client connection preface.
 */
package unnamed;

import java.util.Locale;

/** Describes HTTP/2 frames for the log. */
public final class FrameLog {
    /** The connection preface every HTTP/2 client sends first (RFC 9113, 3.4). */
    public static final ByteSequence prefix = HeaderEntry.bytes("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");
    private static final String[] TYPES = {"DATA", "HEADERS", "PRIORITY", "RST_STREAM", "SETTINGS", "PUSH_PROMISE", "PING", "GOAWAY", "WINDOW_UPDATE", "CONTINUATION"};

    private FrameLog() {}

    public static String describe(boolean inbound, int streamId, int length, int type, int flags) {
        // Types past the table print as hex, so type 10 gives "0x0a". A full line reads like "<<
        // 0x00000003    16 DATA          0x01".
        String name = type < TYPES.length ? TYPES[type] : String.format(Locale.ROOT, "0x%02x", type);
        return String.format(Locale.ROOT, "%s 0x%08x %5d %-13s 0x%02x", inbound ? "<<" : ">>", streamId, length, name, flags);
    }
}
