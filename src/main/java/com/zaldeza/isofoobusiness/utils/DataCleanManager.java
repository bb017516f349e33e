/*
 * Measures and clears the app's internal and external cache folders. Sizes are summed recursively
 * over both folders and turned into text in KB, MB or GB, and clearing deletes everything inside
 * the two folders while leaving the folders themselves in place.
 */
package com.zaldeza.isofoobusiness.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache (internal and external cache folders): its size as text and its clearing.
 */
public class DataCleanManager {

    /** The size of both cache folders, e.g. "12.50KB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir() returns null when shared storage is not available; getFolderSize
        // counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        if (dir == null) {
            return;
        }
        // listFiles() returns null for a path that is not a folder or cannot be read, so that case
        // deletes nothing.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A folder is emptied first because File.delete() fails on a folder that still has
                // entries.
                if (child.isDirectory()) {
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /**
     * Example: 12800 bytes gives 12.50KB, and 1048576 bytes gives kiloByte 1024, which is not
     * below 1024, so 1.00MB. String.format uses the default locale, so the decimal separator can
     * differ.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return String.format("%.2fKB", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format("%.2fMB", megaByte);
        }
        return String.format("%.2fGB", megaByte / 1024);
    }
}
