/*
 * Runs a connection's frame-reading loop until the reader reports the end. It then closes the
 * connection with codes that show how reading ended and closes the reader quietly.
 */
package unnamed;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.Util;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class Http2ReaderRunnable implements Function0<Unit> {
    public final Http2Connection connection;
    public final Http2FrameReader reader;

    public Http2ReaderRunnable(Http2Connection connection, Http2FrameReader reader) {
        this.connection = connection;
        this.reader = reader;
    }

    @Override
    public final Unit invoke() {
        ErrorCode connectionCode;
        ErrorCode streamCode = ErrorCode.INTERNAL_ERROR;
        IOException cause;
        try {
            // The first frame must be SETTINGS. If nextFrame returns false for it, the IOException
            // below ends the connection with PROTOCOL_ERROR.
            if (this.reader.nextFrame(true, this)) {
                while (this.reader.nextFrame(false, this)) {
                }
                // A clean end closes the connection with NO_ERROR and cancels its streams.
                connectionCode = ErrorCode.NO_ERROR;
                streamCode = ErrorCode.CANCEL;
                cause = null;
            } else {
                throw new IOException("Required SETTINGS preface not received");
            }
        } catch (IOException ioException) {
            connectionCode = ErrorCode.PROTOCOL_ERROR;
            streamCode = ErrorCode.PROTOCOL_ERROR;
            cause = ioException;
        } catch (Throwable throwable) {
            // Any other throwable still closes the connection, with INTERNAL_ERROR for both codes,
            // and closes the reader before it is rethrown.
            this.connection.close$okhttp(streamCode, streamCode, null);
            Util.closeQuietly(this.reader);
            throw throwable;
        }
        this.connection.close$okhttp(connectionCode, streamCode, cause);
        Util.closeQuietly(this.reader);
        return Unit.INSTANCE;
    }
}
