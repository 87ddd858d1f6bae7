package unnamed;

/** Where a model download stands. */
public enum DownloadStatus {
    SCHEDULED,
    DOWNLOADING,
    SUCCEEDED,
    FAILED
}
