package unnamed;

import java.io.FileOutputStream;

public final class OwnerContinuation extends ContinuationImplBase {

        public FileOutputStream ownerStream;
        public FileOutputStream fileStream;
        public Object result;
        public int label;
        public final OwnedFileWriter owner;

        public OwnerContinuation(OwnedFileWriter owner, ContinuationImplBase completion) {
                super(completion);
                this.owner = owner;
        }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.writeOwned(null, this);
    }
}
