package unnamed;

import java.io.File;
import java.io.FileFilter;

/** A file test chosen by `kind`; kind 1 accepts RemoteLogger's JSON-lines files. */
public final class IndexedFileFilter implements FileFilter {
    public final int kind;

    public IndexedFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        switch (kind) {
            case 1:
                return file.isFile() && file.getName().endsWith(".jsonl");
            default:
                throw new IllegalStateException("Unknown filter kind " + kind);
        }
    }
}
