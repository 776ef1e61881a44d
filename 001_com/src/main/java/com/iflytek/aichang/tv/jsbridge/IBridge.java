package com.iflytek.aichang.tv.jsbridge;

/**
 * H5 js调用android原生接口调用指南
 * 接口声明
 * public  static void android 支持的接口名(String arg);
 * js 接口调用方式
 * name = 类名
 * action =android 支持的接口名
 * param.json = json参数
 * window.prompt（"jsbridge://" + name + "/" + action + "?json=" param.json）
 */
public interface IBridge {


}
