/*
 * Carries one set of playback settings: mode, order, delay, repeat count and the id of the chosen
 * unit. It is Serializable so that Main4Activity can return it as the "data" extra of its result
 * Intent.
 */
package com.example.luckymorning.englishpractise.entity;

import java.io.Serializable;

public class PlayConfig implements Serializable {
    private int PlayModel;//0自动，1手工
    private int PlayOrder;//0顺序，1乱序
    private int PlayDelay;
    private int playCount;
    /**
     * Holds the unit id the user picked. Main4Activity only stores it after rejecting its -1
     * "nothing chosen" value.
     */
    private int PlayDanYuanId;

    public int getPlayModel() {
        return PlayModel;
    }

    public void setPlayModel(int playModel) {
        PlayModel = playModel;
    }


    public int getPlayOrder() {
        return PlayOrder;
    }

    public void setPlayOrder(int playOrder) {
        PlayOrder = playOrder;
    }

    public int getPlayDelay() {
        return PlayDelay;
    }

    public void setPlayDelay(int playDelay) {
        PlayDelay = playDelay;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getPlayDanYuanId() {
        return PlayDanYuanId;
    }

    public void setPlayDanYuanId(int playDanYuanId) {
        PlayDanYuanId = playDanYuanId;
    }
}
