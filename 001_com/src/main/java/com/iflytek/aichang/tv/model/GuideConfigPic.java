/*
 * An ORMLite row in table GuideConfigPic describing one guide picture: its remote url, a local
 * path, a uuid, an endtime kept as a raw long and an int type that defaults to 0.
 */
package com.iflytek.aichang.tv.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GuideConfigPic")
public class GuideConfigPic implements Serializable {
    /**
     * ORMLite assigns this key on insert.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "url")
    public String url = "";

    @DatabaseField(columnName = "path")
    public String path = "";

    @DatabaseField(columnName = "uuid")
    public String uuid = "";

    @DatabaseField(columnName = "endtime")
    public long endtime;

    @DatabaseField(columnName = "type")
    public int type = 0;
}
