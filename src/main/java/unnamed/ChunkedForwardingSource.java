package unnamed;

public final class ChunkedForwardingSource extends BaseBodySource {

    @Override
    public void close() {
        if (this.closed) {
            return;
        }
        if (!this.exhausted) {
            this.emit(CloseSignal.CLOSED);
        }
        this.closed = true;
    }

    public boolean exhausted;

    public ChunkedForwardingSource(CloseSignal closeDescriptor, UpstreamSource upstreamSource) {
        super(closeDescriptor, upstreamSource);
    }

    @Override
    public long read(long maxBytes, ByteQueue sink) {
        if (this.closed) {
            Preconditions.closedError("closed");
            return 0;
        }

        if (this.exhausted) {
            return -1;
        }

        final long CHUNK_SIZE = 8192L;

        long bytesRead = super.read(Math.min(maxBytes, CHUNK_SIZE), sink);

        // At end of stream, mark exhausted and signal completion
        if (bytesRead == -1L) {
            this.exhausted = true;
            this.emit(EndSignal.END_OF_STREAM);
            return -1L;
        }

        return bytesRead;
    }
}
