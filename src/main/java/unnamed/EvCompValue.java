/*
 * Holds the exposure compensation state: whether it is supported, the current index, the allowed
 * range and the step size. Equality and hashing cover all four fields, so two values with the same
 * settings compare equal and can replace each other in sets or as change-detection keys.
 */
package unnamed;

import android.util.Range;
import android.util.Rational;

public final class EvCompValue {
    public final int index;
    public final Range range;
    public final Rational step;
    public final boolean supported;

    public EvCompValue(boolean supported, int index, Range range, Rational step) {
        this.supported = supported;
        this.index = index;
        this.range = range;
        this.step = step;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EvCompValue)) {
            return false;
        }
        EvCompValue evCompValue = (EvCompValue)object;
        if (this.supported != evCompValue.supported) {
            return false;
        }
        if (this.index != evCompValue.index) {
            return false;
        }
        // Range and step are compared through Equality.areEqual, which accepts them being null
        // together.
        if (!Equality.areEqual(this.range, evCompValue.range)) {
            return false;
        }
        return Equality.areEqual(this.step, evCompValue.step);
    }

    @Override
    public final int hashCode() {
        // Starts from the supported flag's hash times 31, then mixes in index, range and step in
        // the same order equals compares them.
        int supportedHash = Boolean.hashCode(this.supported) * 31;
        int combined = HashCodes.accumulate(this.index, supportedHash, 31);
        int rangeHash = (this.range.hashCode() + combined) * 31;
        return this.step.hashCode() + rangeHash;
    }

    @Override
    public final String toString() {
        return "EvCompValue(supported=" + this.supported + ", index=" + this.index + ", range=" + this.range + ", step=" + this.step + ')';
    }
}
