/*
 * Creates directory chains one level at a time and writes byte arrays to files, both from plain
 * path strings.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
	/*-------------------------------------------------------
	 * 创建多级目录
	 *-------------------------------------------------------*/
	public static void makeDirs(String path) {
         // Part 0 is a prefix that is never created itself: for /a/b the parts are "", a and b,
         // and the loop makes /a, then /a/b.
         String[] pathParts = path.split("/");  

         String currentPath = "";  
         for (int i = 1; i < pathParts.length; i++) {  
              currentPath = currentPath + "/" + pathParts[i];  
              File directory = new File(pathParts[0] + currentPath);  
             if (!directory.exists()) {  
                 directory.mkdir();  
             }  
         }
	}
	
	/**
	 * Creates or truncates the file at the canonical form of path; the parent directory must
	 * already exist, for example made by makeDirs.
	 */
	public static void writeFile(byte[] content, String path) throws Exception {
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			fos = new FileOutputStream(file.getCanonicalPath());
			fos.write(content);
			fos.flush();
		} catch(Exception e) {
			throw e;
		} finally {
			if(fos != null) {
				try {
					fos.close();
				}catch(Exception e) {
					throw e;
				}
			}
		}
	}
}
