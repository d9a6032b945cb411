package com.example.luckymorning.englishpractise.util;

/**
 * Told when the top card of a SwipeCardRecyclerView is swiped off to one side.
 */
public interface ItemRemovedListener {
    void onLeftRemoved();

    void onRightRemoved();
}
