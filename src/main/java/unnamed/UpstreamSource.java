package unnamed;

/** The source that a body source reads from. */
public interface UpstreamSource extends DataSource {
}
