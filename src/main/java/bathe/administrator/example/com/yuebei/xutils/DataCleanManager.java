/*
 * Measures and empties the app's internal and external cache directories. Sizes are summed
 * recursively and shown in k, M or G with two decimals.
 */
package bathe.administrator.example.com.yuebei.xutils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小与清除（内部缓存和外部缓存目录）
 */
public class DataCleanManager {

    public String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null, and getFolderSize counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // A null listing means a plain file or a directory that cannot be listed, and it is
            // counted by its length.
            return file.length();
        }
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    // 删除目录下的内容，目录本身保留
    private static void deleteDir(File dir) {
        if (dir == null || dir.listFiles() == null) {
            return;
        }
        for (File f : dir.listFiles()) {
            // Each child is emptied before its own delete, since File.delete does not remove a
            // directory that still has entries; failed deletes are not reported.
            deleteDir(f);
            f.delete();
        }
    }

    // 清除后显示 "0k"
    private static String getFormatSize(long size) {
        double kiloByte = size / 1024.0;
        // Under 1024 bytes shows "0k"; 4096 bytes gives "4.00k" and 1572864 gives "1.50M".
        // String.format uses the default locale's decimal sign.
        if (kiloByte < 1) {
            return "0k";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return String.format("%.2fk", kiloByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return String.format("%.2fM", megaByte);
        }
        return String.format("%.2fG", gigaByte);
    }
}
