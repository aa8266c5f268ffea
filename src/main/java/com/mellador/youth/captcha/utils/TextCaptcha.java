/*
 * Builds the captcha bitmap inside the constructor. A gradient background fills the whole image,
 * then length characters are drawn one at a time with a second gradient, each at a random height
 * and slant. The characters drawn become answer, so the image and the expected text come from the
 * same array.
 */
package com.mellador.youth.captcha.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Random;

/**
 * Draws length random letters and digits and stores them in answer.
 */
public class TextCaptcha extends Captcha {

    public enum TextOptions {
        NUMBERS_AND_LETTERS
    }

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    protected TextOptions options;
    private int length;

    public TextCaptcha(int width, int height, int length, TextOptions options) {
        super();
        this.height = height;
        setWidth(width);
        this.options = options;
        this.length = length;
        // Must be set before image() runs, because each color() call checks and extends this list;
        // the four calls in image() therefore get four distinct colours.
        usedColors = new ArrayList<>();

        image = image();
    }

    @Override
    protected Bitmap image() {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(new LinearGradient(0, 0, getWidth() / 2, height / 2, color(), color(), Shader.TileMode.MIRROR));

        Bitmap bitmapResult = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawRect(0, 0, getWidth(), height, paint);

        Paint p = new Paint();
        p.setDither(true);
        p.setShader(new LinearGradient(0, 0, getWidth() / 2, height / 2, color(), color(), Shader.TileMode.CLAMP));
        // Integer division: a 600 by 150 image gives 600 / 150 * 20 = 80, and a width smaller than
        // the height gives a text size of 0.
        p.setTextSize(getWidth() / height * 20);
        Random r = new Random();

        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = CHARACTERS.charAt(r.nextInt(CHARACTERS.length()));
            // Each character stands 30 to 94 pixels right of the one before, skewed at random.
            x += (30 + r.nextInt(65));
            // The baseline lands between 50 and 99 pixels from the top, so on a short image part
            // of the text can fall below the bottom edge.
            y = (50 + r.nextInt(50));
            p.setTextSkewX(r.nextFloat() - r.nextFloat());
            canvas.drawText(chars, i, 1, x, y, p);
        }
        answer = new String(chars);
        return bitmapResult;
    }
}
