/*
 * Helpers for external storage files: one recreates a file as empty, creating parent directories
 * as needed; one returns the storage root only when it is mounted with more than 50 MiB free; one
 * tests whether a file exists in a directory.
 */
package com.yt.ytshop.utility;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * 50*1024*1024 = 52,428,800 bytes; sdcardAvailable needs strictly more than this free.
	 */
	private long APP_REQUEST_MIN_BYTE = 50*1024*1024;
	
	/**
	 * The directory is the text before the last "/"; a path with no "/" makes substring(0, -1)
	 * throw. An existing file is deleted first, so the returned file is always new and empty.
	 */
	public File createNewFile(String absPath) throws IOException{
		File nf = null;
		int slash_pos = absPath.lastIndexOf("/");
		String dirPath = absPath.substring(0, slash_pos);
		File df = new File(dirPath);
		if(!df.exists()){
			df.mkdirs();
			nf = new File(absPath);
			nf.createNewFile();
		}else{
			nf = new File(absPath);
			if(nf.exists())nf.delete();
			nf.createNewFile();
		}
		return nf;
	}
	
	public String sdcardAvailable() {
		String path=null;
		Boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory().getPath();
			Log.e("dev,sdcard path:", path);
		} else {
			return null;
		}
		StatFs sf = new StatFs(path);
		long blockSize = sf.getBlockSize();
		long availableBlockSize = sf.getAvailableBlocks();
		// Free bytes are block size times available blocks, e.g. 4096 × 20,000 = 81,920,000, which
		// passes the check.
		long avbs = blockSize*availableBlockSize;
		if(avbs>APP_REQUEST_MIN_BYTE){
			return path+"/";
		}
		return null;
	}
	
	
	public static boolean fileExist(String absPath, String fileName){
		// Adds a trailing "/" when missing, so "a/b" and "c" give "a/b/c" while "a/b/" and "c"
		// give the same path.
		if(absPath.lastIndexOf("/") != absPath.length()-1 )absPath += "/";
		String FilePath = absPath+fileName;
		if(new File(FilePath).exists()){
			return true;
		}else{
			return false;
		}
	}
}
