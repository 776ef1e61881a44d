/*
 * Parcelable holder for one result string. The String constructor keeps "" when given null.
 * writeToParcel writes the string, and CREATOR rebuilds an instance through the private Parcel
 * constructor, which reads that single string back, so the two must stay in step.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 测评结果实体类。
 *
 */
public class EvaluatorResult implements Parcelable {

	private String resultString = "";

	private EvaluatorResult(Parcel in) {
		this.resultString = in.readString();
	}

	/**
	 * 构造函数。
	 *
	 * @param json
	 *            评测返回的结果
	 */
	public EvaluatorResult(String json) {
		if (null != json) {
			resultString = json;
		}
	}

	/**
	 * 描述信息
	 */
	public int describeContents() {
		// 0 means the parcel holds no special contents such as file descriptors.
		return 0;
	}

	/**
	 * 获取评测返回的结果
	 *
	 * @return 结果字符串
	 */
	public String getResultString() {
		return resultString;
	}

	public static final Parcelable.Creator<EvaluatorResult> CREATOR = new Parcelable.Creator<EvaluatorResult>() {
		@Override
		public EvaluatorResult createFromParcel(Parcel source) {
			return new EvaluatorResult(source);
		}

		@Override
		public EvaluatorResult[] newArray(int size) {
			return new EvaluatorResult[size];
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
