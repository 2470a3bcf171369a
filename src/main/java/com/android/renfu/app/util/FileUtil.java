/*
 * Decodes a Base64 string and writes the bytes to a named file under a fixed folder on external
 * storage, then returns a status string. Success returns "文件下载成功;" plus the path, and an existing
 * file returns "文件已下载;" plus the path. A null decode returns null, and any exception deletes the
 * partial file and returns an empty string.
 */
package com.android.renfu.app.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kobjects.base64.Base64;

public class FileUtil {
	
	/**
	 * Computed once, when the class loads.
	 */
	public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "renfu" + File.separator + "costFile";
	
	public static String byteToFile(String name,String fileStr){
		long startTime = System.currentTimeMillis();

		byte[] bytes =  Base64.decode(fileStr);
		
		BufferedOutputStream bufferedOutputStream = null;
		FileOutputStream fileOutputStream = null;
		String result;
		File partFile = null;
		
		try {
	        File file =  new File(SAVE_PATH);  
	        if(!file.exists()){  
	            file.mkdirs();  
	        } 
	        
	        File saveFile = new File(SAVE_PATH,name);
	        String basePath = file.getCanonicalPath() + File.separator;
	        // Rejects names that resolve outside SAVE_PATH, such as ones containing "../". The
	        // canonical base path ends with a separator, so a sibling folder whose name only
	        // starts with costFile also fails.
	        if(!saveFile.getCanonicalPath().startsWith(basePath)){
	        	throw new IOException("文件名无效: " + name);
	        }
	        
	        String fileName = SAVE_PATH + File.separator + name;
	        // An existing file is never overwritten, and decoding has already run before this
	        // check.
	        if(saveFile.exists()){
	        	return "文件已下载;" + fileName;
	        }
	        if(bytes == null){
	        	return null;
	        }
	        
	        // Set only once writing starts, so the catch deletes a half-written file but never one
	        // that existed before.
	        partFile = saveFile;
	        fileOutputStream =  new FileOutputStream(saveFile);
	        bufferedOutputStream =   new BufferedOutputStream(fileOutputStream);
	        
	        
	        bufferedOutputStream.write(bytes, 0,bytes.length);
	        bufferedOutputStream.flush();
			
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); 
	        byteArrayOutputStream.write(bytes);
	        
			result = "文件下载成功;" + fileName;
		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
			if(partFile != null){
				partFile.delete();
			}
			result = "";
		} finally{
			// The buffered stream is closed first so its buffer reaches fileOutputStream; the
			// second close is on a stream already closed through it.
			if(bufferedOutputStream != null){
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		long endTime = System.currentTimeMillis();
		// Uses whole seconds, so a conversion that takes less than 1 second logs 0.
		Log.e("文件转换耗时", ((endTime - startTime) / 1000) + "秒");
		return result;
	}
}
