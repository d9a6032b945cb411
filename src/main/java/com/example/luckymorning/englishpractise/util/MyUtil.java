/*
 * Static helpers for files and folders: a recursive delete, a recursive byte total, and a size
 * text with two decimals in B, KB, MB or GB.
 */
package com.example.luckymorning.englishpractise.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyUtil {

    /**
     * 删除文件夹下的文件，deleteThisPath为true时连同文件夹本身一起删除；文件夹不存在时什么也不做
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getPath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * 文件夹下所有文件的字节数，文件夹不存在时为0
     */
    public static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file ends the recursion with its length; a missing path gives 0.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /**
     * 带单位的大小，如 0.00B、12.30KB、1.50MB
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 for each step, stopping at GB. For example, 1572864 becomes 1536, then
        // 1.5, giving "1.50MB"; sizes beyond GB stay in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Rounds half up to two places; toPlainString keeps exponent notation out of the text.
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
