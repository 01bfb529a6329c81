/*
 * Recursive file-tree helpers that clear a directory's contents, delete a directory with
 * everything under it, and sum file sizes under a directory. The two delete paths walk children
 * depth-first and stop at the first entry that cannot be deleted, returning false and leaving the
 * remaining entries in place.
 */
package io.files;

import java.io.File;

/**
 *  File utilities.
 */
public final class FileUtils {
    public static final int DEFAULT_FLAG = 0;

    static {
        System.getProperty("line.separator");
    }

    //region clear
    public static boolean clearDirectory(File dir) {
        // null or a non-directory gives false, while a missing path already counts as cleared.
        if (dir == null) return false;
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, and that case is treated like an empty
        // directory.
        if (files != null && files.length != 0)
            for (File file : files)
                if (file.isFile()) {
                    if (!file.delete()) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDirectory(file)) return false;
                }
        return true;
    }

    public static boolean deleteDirectory(File file) {
        if (!file.exists()) return true;
        if (!file.isDirectory()) return false;
        File[] files = file.listFiles();
        if (files != null && files.length != 0)
            for (File item : files)
                if (item.isFile()) {
                    if (!item.delete()) return false;
                } else if (item.isDirectory()) {
                    if (!deleteDirectory(item)) return false;
                }
        // Children are removed first because File.delete only removes an empty directory.
        return file.delete();
    }
    //endregion

    public static long getFolderSize(File file) {
        long size = 0;
        // -1 marks null, missing or non-directory input, while an unreadable directory yields 0.
        if ((file == null) || (!file.exists()) || (!file.isDirectory()))
            return -1;
        File[] fileList = file.listFiles();
        if (fileList == null) return size;
        for (final File i : fileList)
            size += i.isDirectory() ? getFolderSize(i) : i.length();
        return size;
    }
}
