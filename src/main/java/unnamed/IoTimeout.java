package unnamed;

/** The time limit of a source's reads. */
public class IoTimeout {
}
