package com.iflytek.aichang.tv.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ConcertLiveId")
public class ConcertLiveId {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "concertID")
    public String concertID = "";

    @DatabaseField(columnName = "rate")
    public String rate = "";

    /**
     * ORMLite builds rows through this no-argument constructor when it reads from the table.
     */
    public ConcertLiveId(){
    }

    public ConcertLiveId(String concertID){
        this.concertID = concertID;
    }

    public ConcertLiveId(String concertID, String rate){
        this.concertID = concertID;
        this.rate = rate;
    }
}
