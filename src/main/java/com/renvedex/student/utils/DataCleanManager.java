/*
 * Empties the app's internal and external cache directories, plus any extra paths, by deleting
 * their contents recursively. The top directories themselves are kept.
 */
package com.renvedex.student.utils;

import android.content.Context;

import java.io.File;

/**
 * Class Name: DataCleanManager
 * 清除缓存：应用缓存目录与给定目录下的文件（不动设置与数据库）
 *
 * @PackAge: com.renvedex.student.utils
 */
public class DataCleanManager {

	/** 删除目录下的文件 */
	public static void cleanCustomCache(String path) {
		deleteFilesByDirectory(new File(path));
	}

	/** 清除应用缓存目录及给定目录 */
	public static void cleanApplicationData(Context context, String... paths) {
		deleteFilesByDirectory(context.getCacheDir());
		deleteFilesByDirectory(context.getExternalCacheDir());
		for (String path : paths) {
			cleanCustomCache(path);
		}
	}

	private static void deleteFilesByDirectory(File directory) {
		// A null directory, such as a missing external cache, or a listing that fails is skipped.
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Contents are deleted first, because File.delete cannot remove a directory that
				// still holds entries.
				deleteFilesByDirectory(file);
			}
			file.delete();
		}
	}
}
