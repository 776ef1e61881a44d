/*
 * Holds a singer's image and h5Url, both defaulting to empty strings.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public class MiguSinger {
    @Expose
    public String image = "";
    @Expose
    public String h5Url = "";
}
