package unnamed;

/** A data source that also reads single values and skips bytes. */
public interface BufferedDataSource extends DataSource {
    void skip(long byteCount);

    byte readByte();

    int readInt();
}
