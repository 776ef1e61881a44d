/*
 * Parcelable holder for one result string, with null input kept as "". writeToParcel writes the
 * string, and CREATOR reads it back through the Parcel constructor. Unlike the two similar result
 * classes, that constructor is public, so other code can also build an instance from a parcel.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 识别结果实体类。
 * 
 */
public class RecognizerResult implements Parcelable{

	private String resultString="";
	
	public RecognizerResult(Parcel in){
		this.resultString = in.readString();
	}
	
	/**
	 * 构造函数。
	 * @param json 识别结果
	 */
	public RecognizerResult(String json){
		if(null!=json) {
			resultString=json;
		}
	}
	
	/**
	 * 描述信息
	 */
	public int describeContents(){
		// 0 means the parcel holds no special contents such as file descriptors.
		return 0;
	}
	
	/**
	 * 获得识别结果
	 * @return 结果字符串
	 */
	public String getResultString(){
		return resultString;
	}
	
	public static final Creator<RecognizerResult> CREATOR =  new Creator<RecognizerResult>() {
		@Override
		public RecognizerResult createFromParcel(Parcel source) {
			return new RecognizerResult(source);
		}

		@Override
		public RecognizerResult[] newArray(int size) {
			return new RecognizerResult[size];
		}		
	};

	/**
	 * 内存写入
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resultString);
	}
}
