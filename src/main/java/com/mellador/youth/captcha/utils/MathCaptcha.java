/*
 * Draws an arithmetic captcha bitmap and records its answer. The constructor stores size, operand
 * bound and operator set, then calls image(). image() paints a gradient background, picks two
 * operands from 1 to bound and an operator, stores the result in answer, and draws the expression
 * one character at a time at jittered positions.
 */
package com.mellador.youth.captcha.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Random;

public class MathCaptcha extends Captcha {

    public enum MathOptions {
        PLUS_MINUS, PLUS_MINUS_MULTIPLY
    }

    protected MathOptions options;
    private int bound;

    public MathCaptcha(int width, int height, int bound, MathOptions options) {
        super();
        this.height = height;
        setWidth(width);

        // Set Strength
        this.options = options;
        // bound must be set before image() runs, because Random.nextInt throws if it is not
        // positive.
        this.bound = bound;
        usedColors = new ArrayList<>();

        image = image();
    }

    /**
     * Maps operator codes to symbols: 1 is '-', 2 is '*', and any other value is '+', matching the
     * cases in image().
     */
    public static char oper(Integer i) {
        switch (i) {
            case 1:
                return '-';
            case 2:
                return '*';
            case 0:
            default:
                return '+';
        }
    }

    @Override
    protected Bitmap image() {
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth() / 2, height / 2, color(), color(),
                Shader.TileMode.MIRROR);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(linearGradient);

        Bitmap bitmapResult = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);

        canvasResult.drawRect(0, 0, getWidth(), height, paint);

        LinearGradient lg = new LinearGradient(0, 0, getWidth() / 2, height / 2, color(), color(), Shader.TileMode.CLAMP);
        Paint p = new Paint();
        p.setDither(true);
        p.setShader(lg);
        // Integer division happens first: width 300 and height 100 give 3 * 20 = 60.
        p.setTextSize(getWidth() / height * 20);
        Random r = new Random();

        int a = r.nextInt(bound) + 1;
        int b = r.nextInt(bound) + 1;
        int operator = r.nextInt(options == MathOptions.PLUS_MINUS_MULTIPLY ? 3 : 2);

        int bigger = a;
        int smaller = b;

        // Ordering the operands keeps subtraction non-negative: a = 3 and b = 8 give 8 - 3 = 5.
        if (a < b) {
            bigger = b;
            smaller = a;
        }


        int resultAnswer;
        switch (operator) {
            case 1:
                resultAnswer = bigger - smaller;
                answer = "" + resultAnswer;
                break;
            case 2:
                resultAnswer = bigger * smaller;
                answer = "" + resultAnswer;
                break;
            case 0:
            default:
                resultAnswer = bigger + smaller;
                answer = "" + resultAnswer;
                break;
        }


        // Layout: first operand, an empty slot, the operator, then the second operand; the remaining slots stay empty
        char[] chars = new char[String.valueOf(bigger).length() + (String.valueOf(smaller).length() + String.valueOf(bigger).length()) + 2];


        // With bigger 12 and smaller 7, the 7 slots hold 1, 2, an empty char, '-', 7 and two empty
        // chars.
        for (int i = 0, j = 0; i < String.valueOf(bigger).length(); i++, j++) {
            chars[i] = String.valueOf(bigger).charAt(j);
        }
        chars[String.valueOf(bigger).length() + 1] = oper(operator);


        for (int i = String.valueOf(bigger).length() + 2, j = 0; i < String.valueOf(bigger).length() + String.valueOf(smaller).length() + 2; i++, j++)
            chars[i] = String.valueOf(smaller).charAt(j);

        // Every slot is drawn, empty ones too; each step x grows by 30 to 94 and y resets to 50 to
        // 99, the coordinates drawText receives.
        for (int i = 0; i < chars.length; i++) {
            x += (30 + Math.abs(r.nextInt()) % 65);
            y = (50 + Math.abs(r.nextInt()) % 50);

            Canvas canvas = new Canvas(bitmapResult);
            // Every character except index 1 gets a random skew between -1 and 1, reset to zero
            // after drawing so it does not carry over.
            if (i != 1)
                p.setTextSkewX((r.nextFloat() - r.nextFloat()));
            canvas.drawText(chars, i, 1, x, y, p);
            p.setTextSkewX(0);
        }

        return bitmapResult;
    }
}
