package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkDatabaseHolder{
    public WorkDatabaseHolder(WorkDatabase input, int variant){
        switch (variant) {
            case 1:
                this.database = input;
                return;
            default:
                this.database = input;
                return;
        }
    }
    public final WorkDatabase database;
}
