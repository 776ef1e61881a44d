/*
 * Gson model for the list of winning log entries read from the JSON "list" array; getTypeToken
 * gives Gson the type to parse into.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.WinningLogEntity;

import java.util.List;

public class GetWinningLogResult {

	@SerializedName("list")
	@Expose
	public List<WinningLogEntity> list;


	public static final TypeToken<GetWinningLogResult> getTypeToken() {
		return new TypeToken<GetWinningLogResult>() {
		};
	}

}
