package unnamed;

public final class NestedSourceWrapper implements ChainedSource {

    public final SourceOwner owner;
    public final ChainedSource root;

    public NestedSourceWrapper(ChainedSource outerSource, SourceOwner innerSource) {
        owner = innerSource;
        // Unwrap a nested wrapper so the chain never stacks wrappers.
        root = outerSource instanceof NestedSourceWrapper ? ((NestedSourceWrapper) outerSource).root : outerSource;
    }
}
