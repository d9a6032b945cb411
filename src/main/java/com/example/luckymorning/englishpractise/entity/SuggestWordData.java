package com.example.luckymorning.englishpractise.entity;

/**
 * One suggested word (k) with its meaning (v).
 */
public class SuggestWordData {
    private String k;
    private String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }
}
