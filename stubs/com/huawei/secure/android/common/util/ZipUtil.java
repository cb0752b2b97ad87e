/*
 * Stand-in for the secure library's ZipUtil: unzips into a folder, refusing entries that would
 * land outside it and stopping past the size and entry limits.
 */
package com.huawei.secure.android.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * @param overwrite whether a file that already exists in the folder is replaced
     * @return true once every entry is written
     * @throws SecurityCommonException for an unreadable zip, an entry leaving the folder, or more
     *     than maxTotalSize bytes or maxEntries entries
     */
    public static boolean unZipNew(String zipFile, String targetDir, long maxTotalSize, int maxEntries,
        boolean overwrite) throws SecurityCommonException {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            String root = new File(targetDir).getCanonicalPath() + File.separator;
            long total = 0;
            int entries = 0;
            byte[] buf = new byte[8192];
            for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                if (++entries > maxEntries) {
                    throw new SecurityCommonException("too many entries");
                }
                File out = new File(root, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new SecurityCommonException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                if (out.exists() && !overwrite) {
                    continue;
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zis.read(buf)) != -1) {
                        total += n;
                        if (total > maxTotalSize) {
                            throw new SecurityCommonException("unzipped size over the limit");
                        }
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            throw new SecurityCommonException("unzip failed: " + e.getMessage());
        }
    }
}
