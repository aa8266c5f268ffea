/*
 * Callback that receives the position of a clicked item.
 */
package com.mellador.youth.captcha.utils;

public interface OnItemClickListener {
    void onItemClick(int position);
}
