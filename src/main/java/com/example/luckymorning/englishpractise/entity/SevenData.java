package com.example.luckymorning.englishpractise.entity;

/**
 * One editable word row: the stored word's id, the text being edited and whether it is editable.
 */
public class SevenData {
    private int wordId;
    private String content = "";
    private boolean editing;

    public SevenData() {
    }

    public SevenData(int wordId, String content) {
        this.wordId = wordId;
        this.content = content;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
