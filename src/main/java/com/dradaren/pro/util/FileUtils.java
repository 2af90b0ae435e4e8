package com.dradaren.pro.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {
	private static final String TAG = "FileUtils";

	private static final int BUFFER_SIZE = 1024;

	/**
	 * Copies a file 
	 * @param sourcePath Path, String
	 * @param destPath Path, String
	 * @return true if the file was copied
	 */
	public static final boolean copyFile(String sourcePath, String destPath) {
		
		if (sourcePath != null && destPath != null) {
			
			File sourceFile = new File(sourcePath);
			if (!sourceFile.exists()) {
				Log.w(TAG, "The sourcePath file does not exitst. File: "+sourcePath);
				return false;
			}
			
			File destFile = new File(destPath);
			// Any existing destination is deleted first; a failed createNewFile is only logged,
			// and the copy is still tried.
			if (destFile.exists()) destFile.delete();
			
			try {
				destFile.createNewFile();
			} catch (IOException e) {
				Log.e(TAG,"Impossible to create the file "+destPath);
			}
			
			return copyFile(sourceFile, destFile);
			
		} else {
			Log.w(TAG, "sourcePath and destPath should not be null");
			return false;
		}

	}
	
	
	
	/**
	 * Copies a file 
	 * @param sourceFile File
	 * @param destFile File
	 * @return true if the file was copied
	 */
	public static final boolean copyFile(File sourceFile, File destFile) {
		
		InputStream input = null;
		OutputStream output = null;
		
		
		try {

			input = new FileInputStream(sourceFile);
			output = new FileOutputStream(destFile);
			byte[] buf = new byte[BUFFER_SIZE];
			int bytesRead;
			// Reading stops at the first read that returns 0 or less.
			while ((bytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, bytesRead);
			}
			
			
			// Returns true before finally runs; an error closing the output is only printed, so it
			// does not change the result.
			return true;
			

		} catch (IOException ex) {

			Log.w(TAG, "Error copying file " + (sourceFile == null ? "null" : sourceFile.getAbsolutePath()), ex);

			return false;

		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	
	
	
	/**
	 * Download a file by the URL 
	 * 
	 * @param urlStr URL of the file
	 * @param file File to which the downloaded content will be saved	
	 * @return true if the file were downloaded ok.
	 */
	public static boolean downloadFileByURL(String urlStr, File file) {


	     FileOutputStream fileOutputStream = null;
	     try {
	         // An existing file is overwritten from the start by the stream below.
	         if (!file.exists()) file.createNewFile();
	         
	         URL url = new URL(urlStr);         
	         
	         HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	         conn.connect();

	         // An HTTP error status throws here and the method returns false; the input stream and
	         // connection are not closed.
	         InputStream in = conn.getInputStream();
	         fileOutputStream = new FileOutputStream(file);

	         byte[] buffer = new byte[BUFFER_SIZE];
	         int counter = 0;
	         while ((counter =in.read(buffer)) != -1) {
	             fileOutputStream.write(buffer, 0, counter);
	         }

	         return true;

	     } catch (IOException e) {
	         Log.e(TAG,"Error downloading file", e);
	         return false;
	     } finally {
	     	if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	     }

	}

	
	
	
}
