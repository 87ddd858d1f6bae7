package unnamed;

/** One captured group of a match: its text and where it stands in the input. */
public final class MatchGroup {
    public final String value;
    public final IntProgression range;

    public MatchGroup(String value, IntProgression range) {
        this.value = value;
        this.range = range;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MatchGroup && value.equals(((MatchGroup) other).value) && range.first == ((MatchGroup) other).range.first && range.last == ((MatchGroup) other).range.last;
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + range.first;
    }
}
