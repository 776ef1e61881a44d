/*
 * Stores one search text per row of the ORMLite table SearchHistory, with an id the database
 * generates.
 */
package com.iflytek.aichang.tv.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索历史记录
 */
@DatabaseTable(tableName = "SearchHistory")
public class SearchHistory {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "searchText")
    public String searchText = "";

    /**
     * ORMLite needs this constructor to build rows when reading.
     */
    public SearchHistory(){
    }

    public SearchHistory(String searchText) {
        this.searchText = searchText;
    }
}
