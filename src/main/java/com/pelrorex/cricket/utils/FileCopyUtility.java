package com.pelrorex.cricket.utils;

import android.os.AsyncTask;

import com.pelrorex.cricket.schedule.common.DownloadThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileCopyUtility {

	/**
	 * Overwrites dstFile and closes the reader in every case; line endings are always written as
	 * "\n". A failed read or write is thrown on to the caller. Both copies share one lock, which
	 * YqlImpl takes to parse a file that a copy may be rewriting.
	 */
	public static synchronized void copyFile(File dstFile,BufferedReader in) throws IOException{
		FileWriter fw = null;
		try {
			fw = new FileWriter(dstFile,false);
			 String str;
			 while ((str = in.readLine()) != null) {
				 str = str +"\n";
				 fw.write(str);
	             fw.flush();             
	         }
		}
		catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		}
		finally{
			try{
				in.close();
				fw.close();
			}catch(Exception ex){}
		}
	}
	
	public static synchronized void copyFile(File dstFile,BufferedReader in,DownloadThread downloadThread,AsyncTask asyncTask) throws IOException{
		FileWriter fw = null;
		try {
			fw = new FileWriter(dstFile,false);
			 String str;
			 while ((str = in.readLine()) != null) {
				 // Checked after each line is read, so a stop leaves a partial file that ends on a
				 // complete line.
				 if(downloadThread.isStop || asyncTask.isCancelled()){
					 break;
				 }
				 str = str +"\n";
				 fw.write(str);
	             fw.flush();             
	         }
		}
		catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		}
		finally{
			try{
				in.close();
				fw.close();
			}catch(Exception ex){}
		}
	}
	
}
