/*
 * Carries the app configuration returned by the server: upgrade URLs and type, feature switches,
 * list ids for rankings and corners, promotional image URLs and default backgrounds. Gson fills
 * each field through its @SerializedName key or, where there is none, through the field's own
 * name. Several fields differ from their keys, such as updatetype into needupdate, miguTop into
 * rankId and initSlideshow into defaultBackground, so look values up by key.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用于管理服务器端返回的所有和应用配置信息相关的图片,能动性文字等资源
 */
public class ConfigInfoEntity implements Serializable {
	/**
	 * Fixed, so Java-serialized copies are not rejected just because the class gained or lost
	 * fields.
	 */
	private static final long serialVersionUID = 8833565793965383833L;

	/**
	 * 首页的更改信息接口
	 */
	@Expose
	@SerializedName("baseurl")
	public String baseurl = "";
	/**
	 * 从哪个地址下载
	 */
	@Expose
	@SerializedName("downloadurl")
	public String downloadurl = "";
	/**
	 * 从哪个地址下载
	 */
	@Expose
	@SerializedName("mobileurl")
	public String mobileurl = "";

	/**
	 * 更新内容
	 */
	@Expose
	@SerializedName("updateinfo")
	public String updateinfo = "";

	/**
	 * 更新版本
	 */
	@Expose
	@SerializedName("updateversion")
	public String updateversion = "";
	/**
	 * 强制升级、普通升级
	 */
	@Expose
	@SerializedName("updatetype")
	public String needupdate = "";
	/**
	 * 是否打开频道提示
	 */
	@Expose
	@SerializedName("channelActivity")
	public boolean channelActivity = false;
	/**
	 * Boolean switches like this one read false when their key is absent.
	 */
	@Expose
	@SerializedName("fillPhone")
	public boolean fillPhone = false;
	/**
	 * 初始化登录页的热词提示
	 */
	@Expose
	@SerializedName("loginTip")
	public String loginTip = "";

	/**
	 * 天天背歌词图标
	 */
	@Expose
	@SerializedName("mikeIcon")
	public String mikeIcon = "";
	/**
	 * 天天背歌词二维码
	 */
	@Expose
	@SerializedName("mikeQrCode")
	public String mikeQrCode = "";
	/**
	 * 是否开启天天背歌词
	 */
	@Expose
	@SerializedName("hasMike")
	public boolean hasMike = false;

	/**
	 * 登录完成页面引导用户关注微信公众号的图片
	 */
	@Expose
	@SerializedName("tvimage")
	public String tvImage = "";
	/**
	 * 登录完成页面引导用户关注微信公众号的图片2
	 */
	@Expose
	@SerializedName("tvimage2")
	public String tvimage2 = "";

	/**
	 * 选择歌手专区
	 */
	@Expose
	@SerializedName("selectness")
	public String selectness = "";
	/**
	 * 有趣赶集的列表id
	 */
	@Expose
	@SerializedName("funCorner")
	public String funCornerId = "";

	/**
	 * MP3榜TOP排行
	 */
	@Expose
	@SerializedName("mp3Top")
	public String mp3TopId = "";

	/**
	 * 高清榜TOP排行
	 */
	@Expose
	@SerializedName("hqTop")
	public String hdTopId = "";

	/**
	 * 咪咕排行id
	 */
	@Expose
	@SerializedName("miguTop")
	public String rankId = "";

	/**
	 * 咪咕汇图片
	 */
	@Expose
	@SerializedName("miguhuiimage")
	public String miguConcertImage = "";
	/**
	 * 咪咕汇标题
	 */
	@Expose
	@SerializedName("miguhuititle")
	public String miguConcertTitle = "";

	/**
	 * 默认初始化背景图列表
	 */
	@Expose
	@SerializedName("initSlideshow")
	public List<String> defaultBackground;

    /**
     * vip专区背景图
     */
    @Expose
    public String vipBackground;

	/**
	 * 中奖后的手机扫码派奖图片2
	 */
	@Expose
	@SerializedName("connectPhoneImage")
	public String connectPhoneImage;

	/**
	 * 是否支持手机扫码派奖功能
	 */
	@Expose
	public boolean supportForConnectPhone;

    /**
     * The JSON key is spelled vipPrizeTilte, the same as the field, so changing the spelling on
     * only one side would stop the value from loading.
     */
    @Expose
    @SerializedName("vipPrizeTilte")
	public String vipPrizeTilte;

    @Expose
    public String billUnsubscribeShow;

    /**
     * The key ksongOrderShow has a lower-case s and differs from the field name kSongOrderShow.
     */
    @Expose
    @SerializedName("ksongOrderShow")
    public String kSongOrderShow;

    /**
     * An int switch rather than a boolean, and a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("mobileDataActivity")
    public int mobileDataActivity;
}
