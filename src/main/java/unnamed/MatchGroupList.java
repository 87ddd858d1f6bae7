package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;

public final class MatchGroupList extends AbstractIndexedSet {
    public final MatchResultState matcherState;

    public MatchGroupList(MatchResultState matcherState) {
        this.matcherState = matcherState;
    }

    @Override
    public final boolean contains(Object value) {
        if (value != null && !(value instanceof MatchGroup)) {
            return false;
        }
        MatchGroup element = (MatchGroup) value;
        return super.contains(element);
    }

    @Override
    public final int getSize() {
        return ((Matcher) this.matcherState.matcher).groupCount() + 1;
    }

    // Returns null when the group did not take part in the match.
    public final MatchGroup get(int index) {
        Matcher matchResult = (Matcher) matcherState.matcher;
        IntProgression range = RangeFactory.rangeOf(matchResult.start(index), matchResult.end(index));
        if (range.first >= 0) {
            return new MatchGroup(Objects.requireNonNull(matchResult.group(index)), range);
        }
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(new MappedSequence(new ProgressionCursor(new IntProgression(0, size() - 1, 1)), new MatchGroupMapper(this, 6), 2));
    }
}
