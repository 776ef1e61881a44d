/*
 * Request body for deleting song lists: the ids to delete travel as a list of IdEntity objects
 * under the key list.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.aichang.tv.model.IdEntity;

import java.util.List;

/**删除点歌单
 */
public class CoverDeleteParam extends ReqBaseParam {

    /**
     * [
     {
     "ID":”50395660004129645216394824"
     }
     ]
     * String	Y	点歌单id

     */
    @Expose
    @SerializedName("list")
    public List<IdEntity> list;

    /**
     * The parameter named coverid is the whole id list.
     */
    public CoverDeleteParam(List<IdEntity> coverid) {
        super();
        this.list = coverid;
    }

}
