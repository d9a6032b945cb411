/*
 * Plain holder for one unit's id, name and word count. It is filled through its setters and read
 * by the unit picker's adapter.
 */
package com.example.luckymorning.englishpractise.entity;

/**
 * One unit offered for listening: its id, name and word count.
 */
public class FourData {
    private int unitId;
    private String unitName;
    /**
     * The unit's number of words. The picker row shows it with the suffix " 词", so 12 reads "12
     * 词".
     */
    private int wordCount;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
