/*
 * Shared static values: a folder path under external storage, an update URL, and an UpdateData
 * slot any class may set.
 */
package com.example.luckymorning.englishpractise.entity;

import android.os.Environment;

public class StaticVar {
    /**
     * Evaluated once, when the class is first loaded.
     */
    public static String fileHomePath= Environment.getExternalStorageDirectory().getPath()+ "/cherry listen";
    public static String updateUrl="http://www.update.example/index_tp.html";
    public static UpdateData data;
}
