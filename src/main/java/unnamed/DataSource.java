package unnamed;

/** A source of bytes: read appends up to byteCount bytes to the sink and gives the count, -1 at the end. */
public interface DataSource {
    long read(long byteCount, ByteQueue sink);

    IoTimeout timeout();

    void close();
}
