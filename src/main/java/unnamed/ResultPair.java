/*
 * Abstract serializable pair of two values; subclasses supply equality, hashing and an isValid
 * check.
 */
package unnamed;

import java.io.Serializable;

public abstract class ResultPair implements Serializable {
    public abstract Object getFirst();

    public abstract Object getSecond();

    @Override
    public abstract int hashCode();

    @Override
    public abstract boolean equals(Object other);

    public abstract boolean isValid();
}
