package com.example.luckymorning.englishpractise.entity;

import java.util.List;

/**
 * The suggestion service's answer: errno 0 with its suggested words in data.
 */
public class SuggestData {
    private int errno;
    private List<SuggestWordData> data;

    public int getErrno() {
        return errno;
    }

    public List<SuggestWordData> getData() {
        return data;
    }
}
