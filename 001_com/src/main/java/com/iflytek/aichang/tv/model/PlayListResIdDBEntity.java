/*
 * Stores a pair of resid and resourceno as one row of the ORMLite table PlayListId, with an id the
 * database generates.
 */
package com.iflytek.aichang.tv.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PlayListId")
public class PlayListResIdDBEntity {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "resid")
    public Integer resid = null;

    @DatabaseField(columnName = "resourceno")
    public String resourceno = "";

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public PlayListResIdDBEntity(){
    }

    public PlayListResIdDBEntity(Integer resid ,String resourceno ) {
        this.resid = resid;
        this.resourceno = resourceno;
    }
}
