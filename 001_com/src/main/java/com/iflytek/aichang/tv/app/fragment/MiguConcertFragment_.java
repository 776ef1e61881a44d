package com.iflytek.aichang.tv.app.fragment;

/**
 * The concert home page, under the name the server's page settings give it. This version's home has no concert tab;
 * only the name is used: around a live concert, H5ActivityManager fetches this page's settings again by it.
 */
public final class MiguConcertFragment_ {
}
