/*
 * Search reply wrapping one Page of MusicBean results, filled by Gson.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.Page;

public class SearchMusicListResult {

    @Expose
    public Page<MusicBean> page;
}
