package com.mellador.youth.captcha.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;
import java.util.Random;

/**
 * A captcha image and its answer. Subclasses set height, width and usedColors, then draw the image
 * with image() and keep what it shows in answer.
 */
public abstract class Captcha {

    protected Bitmap image;
    protected String answer = "";
    protected int height;
    private int width;
    protected int x = 0;
    protected int y = 0;
    /**
     * Must be set before color() is called; TextCaptcha creates it before drawing.
     */
    protected List<Integer> usedColors;

    public Captcha() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * A random colour that this captcha has not used yet.
     */
    protected int color() {
        // Draws until a colour not yet in usedColors comes up, so every call gives this captcha a
        // new colour.
        Random random = new Random();
        int color;
        do {
            color = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        } while (usedColors.contains(color));
        usedColors.add(color);
        return color;
    }

    protected abstract Bitmap image();

    public Bitmap getImage() {
        return image;
    }

    /**
     * Letters match in either case.
     */
    public boolean checkAnswer(String ans) {
        // A null argument gives false.
        return answer.equalsIgnoreCase(ans);
    }
}
