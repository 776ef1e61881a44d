/*
 * Reads a whole file into an in-memory byte stream in 20480-byte chunks. Returns null when the
 * file does not exist, and on a read error returns the bytes gathered so far.
 */
package com.iflytek.aichang.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class String2Stream {
	public  static ByteArrayOutputStream str2Stream(String path){
		File file = new File(path);
		ByteArrayOutputStream out = null;
		if(file.exists()){
			FileInputStream input = null;
			try {
				out = new ByteArrayOutputStream();
				input = new FileInputStream(file);
				int len=0;
				byte[] data = new byte[20480];
				while((len = input.read(data))!=-1){
					out.write(data, 0, len);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				// Closes the input on every path once it was opened.
				if(input!=null){
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return out;
	}
}
