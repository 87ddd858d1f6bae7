package unnamed;

import java.io.IOException;

/** An HTTP/2 connection: b closes it with a connection and a stream error code. */
public interface ob1 {
    void b(rp0 connectionCode, rp0 streamCode, IOException cause);
}
