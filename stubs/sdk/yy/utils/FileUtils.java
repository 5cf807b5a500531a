// Stand-in for the yy helper library (not served here): reads a whole file into memory.
package yy.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {

    // Null when the file cannot be read.
    public static byte[] getByteFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
