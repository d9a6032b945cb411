/*
 * Holds one entry: its words text, an optional content string, a yinBiao string that reads "***"
 * until set, and a tip flag that starts false.
 */
package com.example.luckymorning.englishpractise.entity;

public class EightData {
    private String content;
    private String yinBiao="***";
    private boolean isShowTip=false;
    private String words;

    /**
     * Only words is set here, so content stays null until setContent is called.
     */
    public EightData(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public boolean isShowTip() {
        return isShowTip;
    }

    public void setShowTip(boolean showTip) {
        isShowTip = showTip;
    }

    public String getYinBiao() {
        return yinBiao;
    }

    public void setYinBiao(String yinBiao) {
        this.yinBiao = yinBiao;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
