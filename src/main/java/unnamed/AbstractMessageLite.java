package unnamed;

import java.io.IOException;

public abstract class AbstractMessageLite {
    protected int memoizedHashCode;

    public abstract int getSerializedSize(SizeCalculator calculator);

    public abstract void writeTo(OutputWriter output) throws IOException;
}
