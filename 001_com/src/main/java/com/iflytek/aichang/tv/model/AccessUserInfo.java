/*
 * Holds a signed-in user's profile as Gson maps it from keys such as uid, accountid and avatar,
 * with every string field starting as an empty string. Callers use the public fields or the paired
 * getters and setters, and setHeadIcon is the only setter that rewrites its input. getShowNickName
 * builds a display name from three fields. equals compares the JSON text that toString produces,
 * while hashCode uses only ucid.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils2;

import java.io.Serializable;
import java.util.List;

public class AccessUserInfo implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive an ID from the class shape, which would change
	 * whenever fields change.
	 */
	private static final long serialVersionUID = 6236254685868254611L;

	@Expose
	@SerializedName("uid")
	public String userhashid = "";

	@Expose
	@SerializedName("accountid")
	public String ucid = "";

	@Expose
	@SerializedName("phone")
	public String phoneno = "";

	@Expose
	@SerializedName("nickname")
	public String nickname = "";

	public String appid = "";

	@Expose
	@SerializedName("avatar")
	public String headIcon = "";

	@Expose
	@SerializedName("gender")
	public String gender = "";

	@Expose
	@SerializedName("email")
	public String email = "";

	@Expose
	@SerializedName("credit")
	public String credit = "";

	@Expose
	@SerializedName("level")
	public String level = "";

	@Expose
	@SerializedName("levelicon")
	public String levelicon = "";

	@Expose
	@SerializedName("levelname")
	public String levelname = "";

	@Expose
	@SerializedName("birthday")
	public String birthday = "";

	@Expose
	@SerializedName("followusernum")
	public String followusernum = "";

	@Expose
	@SerializedName("fansnum")
	public String fansnum = "";

	@Expose
	@SerializedName("covercount")
	public String covercount = "";

	@Expose
	@SerializedName("photocount")
	public String photocount = "";

	@Expose
	@SerializedName("friendstatus")
	public String friendstatus = "";

	@Expose
	@SerializedName("activitycount")
	public String activitycount = "";

	@Expose
	@SerializedName("servicePassportUpgradeStatus")
	public String servicePassportUpgradeStatus = "";

    @Expose
    @SerializedName("vipIdt")
    public String vipIdt = "";

    /**
     * Stays null, not empty, when the key is absent, so callers must check it before iterating.
     */
    @Expose
    @SerializedName("moneyServiceList")
    public List<VipService> vipServices;

	/**
	 * 是否是TV登录
	 */
	@Expose
	private boolean isTvLogin = false;

	/**
	 * token
	 */
	@Expose
	private String accessToken = "";

	

	public String getUserhashid() {
		return userhashid;
	}

	public void setUserhashid(String userhashid) {
		this.userhashid = userhashid;
	}

	public String getUcid() {
		return ucid;
	}

	public void setUcid(String ucid) {
		this.ucid = ucid;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public String getNickname() {
		return nickname == null ? null : nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	/**
	 * Spaces become %20, so "my pic.png" is stored as "my%20pic.png", and a null argument is
	 * stored as null. Gson fills fields directly, so avatars loaded from JSON never pass through
	 * this rewrite.
	 */
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
		if (headIcon != null) {
			this.headIcon = headIcon.replaceAll(" ", "%20");
		}
	}

	public boolean isTvLogin() {
		return isTvLogin;
	}

	public void setTvLogin(boolean isTvLogin) {
		this.isTvLogin = isTvLogin;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Takes nickname; if StringUtils2.isEmpty reports it empty, takes phoneno, and if that is
	 * empty too, takes email. The pick then goes through StringUtils2.nullToEmpty and is trimmed.
	 * Example: nickname "" and phoneno " 555 " give "555".
	 */
	public String getShowNickName() {
		String showName = nickname;
		if (StringUtils2.isEmpty(showName)) {
			showName = phoneno;

			if (StringUtils2.isEmpty(showName)) {

				showName = email;
			}
		}
		return StringUtils2.nullToEmpty(showName).trim();
	}

	@Override
	public String toString() {
		// equals relies on this JSON text, so two instances match only when every serialized field
		// matches.
		return JsonUtils.toJson(this);
	}

	@Override
	public int hashCode() {
		// Depends on ucid alone, so two instances with the same JSON, and therefore the same ucid,
		// hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ucid == null) ? 0 : ucid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AccessUserInfo other = (AccessUserInfo) obj;
		// When userhashid is set, equality means identical toString JSON. When it is null, the
		// result depends only on whether other.ucid is null.
		if (userhashid == null) {
			if (other.ucid != null)
				return false;
		} else if (!this.toString().equals(other.toString()))
			return false;
		return true;
	}
}
