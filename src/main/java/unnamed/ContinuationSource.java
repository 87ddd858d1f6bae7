/*
 * Streams the rest of an HTTP/2 header block as a source. The caller sets bytesLeft, padding,
 * flags and streamId from the opening frame. read returns payload bytes until the frame is used
 * up, then skips its padding. It stops at END_HEADERS; otherwise it reads the next 9-byte frame
 * header, which must be a continuation frame on the same stream.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads a header block that may continue across CONTINUATION frames, reading the next frame
 * header whenever the current frame's payload is used up.
 * */
public final class ContinuationSource implements DataSource {
    public final BufferedDataSource source;

    /**
     * Payload bytes still unread in the current frame; read never reads past it into the next
     * frame header.
     */
    public int bytesLeft;

    public int padding;

    public int flags;

    public int streamId;

    public ContinuationSource(BufferedDataSource source) {
        source.getClass();
        this.source = source;
    }

    @Override
    public final IoTimeout timeout() {
        return this.source.timeout();
    }

    /**
     * Does nothing, so closing this source leaves the wrapped source open.
     */
    @Override
    public final void close() {
    }

    @Override
    public final long read(long byteCount, ByteQueue sink) {
        try {
            int previousStreamId;
            int newStreamId;
            do {
                int bytesLeft = this.bytesLeft;
                BufferedDataSource source = this.source;
                if (bytesLeft != 0) {
                    // Each call reads at most byteCount bytes, and never more than the frame has left.
                    long read = source.read(Math.min(byteCount, bytesLeft), sink);
                    if (read != -1L) {
                        this.bytesLeft -= (int) read;
                        return read;
                    }
                    return -1L;
                }
                // Padding is skipped only after the payload is used up, and then cleared so it is
                // not skipped twice.
                source.skip(padding);
                padding = 0;
                // END_HEADERS flag: no further continuation frames follow.
                if ((flags & 4) != 0) {
                    return -1L;
                }
                previousStreamId = this.streamId;
                // Three-byte length, then type and flags bytes, then a 4-byte stream id with its
                // top (reserved) bit masked off; example: length bytes 00 00 10 give bytesLeft 16.
                int length = this.bytesLeft = FrameIo.readMedium(source);
                int type = source.readByte() & 0xff;
                flags = source.readByte() & 0xff;
                Logger logger = FrameReader.logger;
                if (logger.isLoggable(Level.FINE)) {
                    ByteSequence prefix = FrameLog.prefix;
                    logger.fine(FrameLog.describe(true, this.streamId, length, type, flags));
                }
                newStreamId = this.streamId = source.readInt() & 0x7fffffff;
                // The whole header, stream id included, is consumed before this check.
                if (type != 9) {
                    throw new IOException(type + " != TYPE_CONTINUATION");
                }
            } while (newStreamId == previousStreamId);
            Errors.protocolError("TYPE_CONTINUATION streamId changed");
            return 0L;
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as IOException unwrapped, since read declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
