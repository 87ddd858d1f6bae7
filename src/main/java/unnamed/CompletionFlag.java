package unnamed;

/** A one-shot flag shared by the callbacks of one request, so only the first of them answers. */
public final class CompletionFlag {
    public boolean value;
}
