package unnamed;

import java.io.IOException;

import kotlin.Unit;

public final class nb1 implements t41 {
    public final ob1 q;
    public final rb1 p;

    public nb1(ob1 q, rb1 p) {
        this.q = q;
        this.p = p;
    }

    @Override
    public final Object a() {
        rp0 connectionCode;
        rp0 streamCode = rp0.INTERNAL_ERROR;
        IOException cause;
        try {
            if (this.p.b(true, this)) {
                while (this.p.b(false, this)) {
                }
                connectionCode = rp0.NO_ERROR;
                streamCode = rp0.CANCEL;
                cause = null;
            } else {
                throw new IOException("Required SETTINGS preface not received");
            }
        } catch (IOException ioException) {
            connectionCode = rp0.PROTOCOL_ERROR;
            streamCode = rp0.PROTOCOL_ERROR;
            cause = ioException;
        } catch (Throwable throwable) {
            this.q.b(streamCode, streamCode, null);
            yr3.a(this.p);
            throw throwable;
        }
        this.q.b(connectionCode, streamCode, cause);
        yr3.a(this.p);
        return Unit.INSTANCE;
    }
}
