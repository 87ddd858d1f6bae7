/*
 * Identifies one generation of a work spec, combining its spec id with a generation number, with
 * value equality and hashing so it can serve as a map key. Two ids are equal only when both the
 * spec id and the generation match.
 */
package unnamed;

public final class WorkGenerationalId {
    public final int generation;
    public final String workSpecId;

    public WorkGenerationalId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId workGenerationalId = (WorkGenerationalId)object;
        if (!Equality.areEqual(this.workSpecId, workGenerationalId.workSpecId)) {
            return false;
        }
        return this.generation == workGenerationalId.generation;
    }

    @Override
    public final int hashCode() {
        // Folds the two fields as 31 times the id hash plus the generation; an id hashing to 10
        // with generation 2 gives 312, consistent with equals.
        int hashCode = this.workSpecId.hashCode();
        int generationHash = Integer.hashCode(this.generation);
        return generationHash + hashCode * 31;
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }
}
