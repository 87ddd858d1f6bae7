package unnamed;

/** Groups text edits into one batch. */
public interface EditBatch {
    void beginBatchEdit();

    void endBatchEdit();
}
