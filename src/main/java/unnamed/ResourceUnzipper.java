package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip shipped in the assets into a folder.
 */
public class ResourceUnzipper {

    /**
     * Extracts into a temporary folder first and renames it to destPath at the end, so a failed
     * run leaves no half-filled destPath (which would count as extracted).
     */
    public static boolean unzip(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        File tmp = new File(destPath + ".tmp");
        deleteAll(tmp);
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(tmp, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return tmp.renameTo(dest);
        } catch (Exception e) {
            deleteAll(tmp);
            return false;
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
