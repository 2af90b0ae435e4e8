/*
 * Streams each path in a list into one zip archive through a 2048-byte buffer and reports success
 * as a boolean; the public entry point zips into the feedback path, and a private helper hands off
 * to a preferences export.
 */
package com.dradaren.pro.util;

import android.util.Log;

import com.dradaren.pro.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FeedbackUtils {

	
	public static boolean createFeedbackExtraDataZipFile() {
	    // The list is empty, so makeZipFile writes an archive with no entries.
	    return makeZipFile(new ArrayList<String>(), MyApplication.PATH_FOR_FEEDBACK_ZIP_FILE);
	}

	
	private static boolean makeSharedPreferencesBackup() {
		return new SharedPreferencesBackupUtil().exportSharedPreferences();
	}
	
	
	/**
	 * Zip files from the list on a file with name zipFile.
	 * @param files list of files to zip
	 * @param zipFile name of the new zip file
	 * @return true if ok
	 */     
	private static boolean makeZipFile(ArrayList<String> files, String zipFile) {  
		
		  try {  
		    final int BUFFER = 2048;  
		    FileOutputStream dest = new FileOutputStream(zipFile);  
		    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));  
		    byte data[] = new byte[BUFFER];                   
		    for (int i = 0; i < files.size(); i++) {  
		      Log.d("Compress", "Adding: " + files.get(i));  
		      FileInputStream fi = new FileInputStream(files.get(i));  
		      BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);  
		      // Entry name is the text after the last "/", so "/a/b/log.txt" is stored as
		      // "log.txt"; two paths with the same base name make putNextEntry throw a
		      // ZipException.
		      ZipEntry entry = new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1));  
		      out.putNextEntry(entry);  
		      int count;                    
		      // Writing only count bytes keeps a short final read from copying stale buffer bytes.
		      while ((count = origin.read(data, 0, BUFFER)) != -1) {  
		        out.write(data, 0, count);  
		      }                         
		      origin.close();  
		    }                 
		    // Closing writes the zip's central directory; without it the archive cannot be read.
		    out.close();  
		    Log.d("makeZipFile", "Zip file created successfully!");
		    return true;
		  } catch (Exception e) {  
			  Log.e("makeZipFile","Zip file Failed!", e);  
		  }
		
		  // Reached only after an exception was logged, such as a missing input file.
		  return false;
	}
	
}
