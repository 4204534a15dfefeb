/*
 * Derives default folder paths once, when the class loads, from the working directory; each field
 * builds on the one above it.
 */
package com.renrelia.common;

import java.io.File;

/**
 * Default folder path
 * 
 * (loading data, results and so on)
 * 
 */
public class FolderPath {

	private static String PROJECT_NAME = "ffn";

	/**
	 * A colon in the absolute working path, as in a drive letter, selects the first fixed root.
	 */
	public static String REALFOLDER = new File(".").getAbsolutePath().contains(
			":") ? "D:\\workspace_java\\" : "/home/user/workspace_java/";

	/**
	 * Otherwise the root is the working directory's parent: running in /a/b/ffn gives /a/b plus a
	 * separator.
	 */
	public static String WORKSPACE_FOLDER = new File(".").getAbsolutePath()
			.contains("tomcat")
			|| new File(".").getAbsolutePath().contains("git") ? REALFOLDER
			: new File(new File(".").getAbsolutePath()).getParentFile()
					.getParent() + File.separator;

	// 项目路径
	public static String PROJECT_FOLDER_FULL = WORKSPACE_FOLDER + PROJECT_NAME
			+ File.separator;

	// 项目output数据路径
	public static String OUTPUT_FOLDER_Full = PROJECT_FOLDER_FULL
			+ File.separator + "output" + File.separator;

	// hg18 10w序列结果
	public static String HumanChrFile_Folder_10W = OUTPUT_FOLDER_Full
			+ "chr_hg18_10w" + File.separator;

	public static void main(String[] args) {
		System.out.println(WORKSPACE_FOLDER);
		System.out.println(PROJECT_FOLDER_FULL);
	}
}
