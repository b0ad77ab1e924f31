package com.renvedex.student.utils;

import java.io.File;

/**
 * Class Name: FileUtil
 * 文件工具
 *
 * @PackAge: com.renvedex.student.utils
 */
public class FileUtil {

	/** 目录下是否已有该文件 */
	public static boolean isFileExist(String dir, String name) {
		return new File(dir, name).exists();
	}
}
