/*
 * Creates a folder and any missing parents, and returns false if the path already exists or
 * creation fails.
 */
package com.renrelia.util;

import java.io.File;

public class FileUtil {
	public static boolean createFolder(String folderPath){
		File f = new File(folderPath);
		if(f.exists()){
			return false;
		}else{
			return f.mkdirs();
		}
	}
}
