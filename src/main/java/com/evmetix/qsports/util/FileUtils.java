/*
 * Both methods walk a directory tree recursively, summing file lengths or deleting files depth
 * first.
 */
package com.evmetix.qsports.util;

import java.io.File;

/**
 * Sizes and deletes folders (the image cache).
 */
public class FileUtils {

	/**
	 * Total size in bytes of the files under the folder.
	 */
	public static long getFolderSize(File folder) {
		long size = 0;
		File[] files = folder.listFiles();
		// listFiles returns null for a path that isn't a readable directory, which counts as zero
		// bytes; a 100-byte file plus a subfolder holding 50 bytes gives 150.
		if (files == null) {
			return 0;
		}
		for (File file : files) {
			size += file.isDirectory() ? getFolderSize(file) : file.length();
		}
		return size;
	}

	/**
	 * Deletes what the folder holds, and the folder itself when deleteSelf is true.
	 */
	public static void deleteFolder(String path, boolean deleteSelf) {
		File folder = new File(path);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFolder(file.getAbsolutePath(), true);
				} else {
					file.delete();
				}
			}
		}
		if (deleteSelf) {
			folder.delete();
		}
	}
}
