package unnamed;

/** A regular-expression match: the matcher that found it. */
public final class MatchResultState {
    public final Object matcher;

    public MatchResultState(Object matcher) {
        this.matcher = matcher;
    }
}
