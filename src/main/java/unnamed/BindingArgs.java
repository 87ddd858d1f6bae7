package unnamed;

/** The arguments a wrapper binds. */
public interface BindingArgs {
}
