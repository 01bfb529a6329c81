// Stands in for the BigNews bspatch library: applies a bsdiff patch with io.sigpipe:jbsdiff.
package ha.excited;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class BigNews {
    /** Writes oldFile patched with patchFile to newFile; false if any step fails. */
    public static boolean make(String oldFile, String newFile, String patchFile) {
        try {
            byte[] old = read(oldFile);
            byte[] patch = read(patchFile);
            try (OutputStream out = new FileOutputStream(newFile)) {
                Patch.patch(old, patch, out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] read(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        }
    }
}
