/*
 * A LitePal-stored word: its keyword, the id of its UnitData and the date it was added.
 */
package com.example.luckymorning.englishpractise.entity;

import org.litepal.crud.DataSupport;

import java.util.Date;

/**
 * A stored word of one unit.
 */
public class Word extends DataSupport {
    private int id;
    /**
     * Also names the word's sound file, keyword + ".mp3", in Main3Activity.
     */
    private String keyword;
    /**
     * Main3Activity loads a unit's words by matching this column.
     */
    private int unitId;
    private Date date;

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
