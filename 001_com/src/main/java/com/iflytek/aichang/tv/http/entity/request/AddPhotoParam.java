/*
 * Request body for adding works. Gson serializes the exposed list of PhotoInfoEntity under the key
 * list and the song list id under coverid. The constructor stores the caller's list reference
 * itself, so changes made to that list before serialization show up in the request.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;

import java.util.List;

/**添加作品
 */
public class AddPhotoParam extends ReqBaseParam {

    /**
     *
     *
     [
     {
     "photoid":"70b19e06134a4b52b438c6044a3bfae9",
     "version":2,
     "hashid":"7f8e40d5b1adaf414477e466b787fa01",
     "desc":"描述"，
     "cansave":true,
     "isteach":false
     },
     {
     "photoid":"387917e7c56dca1d5c87a52543be3c6f",
     "version":2
     }
     ]

     photoid：作品id,唯一(doTag接口返回)
     version:作品版本号（四位）
     hashid:作品hash标识
     desc:作品描述
     cansave:是否可转存
     isTeach:是否教学（暂时没有）


     */
    @Expose
    @SerializedName("list")
    public List<PhotoInfoEntity> list;


    /**
     * 对应的点歌单id
     * String	N	可选,点歌单id
     */
    @Expose
    @SerializedName("coverid")
    public String coverid;

    /**
     * Gson leaves a null coverid out of the JSON unless it is built with serializeNulls.
     */
    public AddPhotoParam(List<PhotoInfoEntity> list, String coverid) {
        super();
        this.list = list;
        this.coverid = coverid;
    }
}
