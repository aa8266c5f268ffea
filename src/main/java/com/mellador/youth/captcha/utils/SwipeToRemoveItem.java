package com.mellador.youth.captcha.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row be swiped away to the left or right; the subclass removes it in onSwiped.
 */
public abstract class SwipeToRemoveItem extends ItemTouchHelper.SimpleCallback {

    public SwipeToRemoveItem(Context context) {
        // 0 turns off dragging; left and right swipes are both allowed.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows never move, since dragging is off.
        return false;
    }
}
