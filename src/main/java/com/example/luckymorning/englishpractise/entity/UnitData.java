/*
 * A LitePal-stored word unit: its id, a name, a creation date and the id of the user who owns it.
 */
package com.example.luckymorning.englishpractise.entity;

import org.litepal.crud.DataSupport;

import java.util.Date;

/**
 * A stored word unit of one user.
 */
public class UnitData extends DataSupport {
    private int id;
    private String name;
    private Date date;
    /**
     * Holds the owning DBUser's id; AppTestBase.addUnit sets it from the signed-in user.
     */
    private int userId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
