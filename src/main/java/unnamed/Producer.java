package unnamed;

/** Work that runs on a worker thread and gives a value. */
public interface Producer {
    Object execute() throws Exception;
}
