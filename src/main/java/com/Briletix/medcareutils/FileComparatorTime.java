package com.briletix.medcareutils;

import java.io.File;
import java.util.Comparator;

/**
 * 文件按修改时间排序，最新的在前（同一时间按文件名倒序）
 */
public class FileComparatorTime implements Comparator<File> {
    @Override
    public int compare(File file1, File file2) {
        int result = Long.compare(file2.lastModified(), file1.lastModified());
        return result != 0 ? result : file2.getName().compareTo(file1.getName());
    }
}
