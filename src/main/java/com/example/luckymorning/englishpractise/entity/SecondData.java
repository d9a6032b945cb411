package com.example.luckymorning.englishpractise.entity;

/**
 * One row of the unit list: the unit's name and id.
 */
public class SecondData {
    private String name;
    private int unitId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
