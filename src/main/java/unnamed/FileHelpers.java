package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/** Reads text files. */
public final class FileHelpers {
    private FileHelpers() {
    }

    /** Hands each UTF-8 line of `file`, without its line break, to `action`. */
    public static void forEachLine(File file, ValueTransform action) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), TextCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                action.apply(line);
            }
        }
    }
}
