/*
 * Callback that receives the position of a selected item.
 */
package com.mellador.youth.captcha.utils;

public interface OnItemSelectedListener {
    void itemSelected(int position);
}
