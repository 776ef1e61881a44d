/*
 * Parcelable holder for one result string. The String constructor keeps "" for null. writeToParcel
 * writes the string, and CREATOR rebuilds an instance through the private Parcel constructor,
 * which reads exactly that one string back, so writing and reading must stay matched.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 识别结果实体类，包含结果字符串。
 *
 */
public class IdentityResult implements Parcelable{

	private String resultString="";
	
	private IdentityResult(Parcel in){
		this.resultString = in.readString();
	}
	
	/**
	 * 构造函数
	 * @param json 识别返回的结果
	 */
	public IdentityResult(String json){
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
	 * 获得识别返回的结果
	 * @return 返回的结果
	 */
	public String getResultString(){
		return resultString;
	}
	
	public static final Parcelable.Creator<IdentityResult> CREATOR =  new Parcelable.Creator<IdentityResult>() {
		@Override
		public IdentityResult createFromParcel(Parcel source) {
			return new IdentityResult(source);
		}

		@Override
		public IdentityResult[] newArray(int size) {
			return new IdentityResult[size];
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
