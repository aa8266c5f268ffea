package com.mellador.youth.captcha.activity;

import com.mellador.youth.captcha.utils.Captcha;
import com.mellador.youth.captcha.utils.MathCaptcha;

/**
 * The captcha game of PlayTextCaptcha, played with arithmetic questions.
 */
public class MathGameActivity extends PlayTextCaptcha {

    /**
     * Operands grow from 1..10 to 1..20 at 20000 points, and '*' joins at 30000.
     */
    @Override
    protected Captcha textCaptcha() {
        // The points extra is a String; a missing or non-numeric value throws here.
        int point = Integer.parseInt(getIntent().getStringExtra(EXTRA_POINTS));
        // Example: 25000 points gives operands up to 20 with + and - only.
        int bound = point >= 20000 ? 20 : 10;
        MathCaptcha.MathOptions options = point >= 30000
                ? MathCaptcha.MathOptions.PLUS_MINUS_MULTIPLY : MathCaptcha.MathOptions.PLUS_MINUS;
        return new MathCaptcha(captchaWidth, 150, bound, options);
    }
}
