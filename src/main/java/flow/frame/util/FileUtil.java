package flow.frame.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Makes the file, and its folders, when it does not exist.
     */
    public static void ensureFile(File file) throws IOException {
        if (!file.isFile()) {
            confirmDir(file.getParentFile());
            if (!file.createNewFile() && !file.isFile()) {
                throw new IOException("Unable to create file " + file);
            }
        }
    }

    /**
     * Makes the folder when it does not exist.
     */
    public static void confirmDir(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Unable to create dir " + dir);
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
