package unnamed;

/** One step of a database schema migration. */
public interface SchemaMigration {
    void resetLastEnqueueTime(SqlDatabase database);
}
