/*
 * Holds rotating-ad data: a list of picture strings and three int timings, each starting at zero.
 */
package com.iflytek.aichang.tv.http.entity.response;

import java.util.List;

public class AdRotationResult {
    public List<String> advPics;
    public int advIntervalTime = 0;
    public int advRevealTime = 0;
    public int advWheelTime = 0;
}
