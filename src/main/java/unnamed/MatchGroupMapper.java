package unnamed;

/** Maps a group index to its group; kind 6 reads a MatchGroupList. */
public final class MatchGroupMapper implements ValueTransform {
    public final Object owner;
    public final int kind;

    public MatchGroupMapper(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return ((MatchGroupList) owner).get((Integer) value);
    }
}
