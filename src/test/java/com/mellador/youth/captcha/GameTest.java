/*
 * Tests the text and math captcha games under Robolectric. game() starts a game activity with
 * points and life extras as Home does, and private fields of the screen and of Captcha are read by
 * reflection to get the shown captcha and its expected answer, so solve() can type correct
 * answers. The tests cover input checks, the countdown of remaining captchas, the result intent
 * returned from the game-over dialog, the help dialog's reload and paid skip, how captcha size
 * grows with points, and the range of generated answers. Every game test signs in through AppTest
 * first.
 */
package com.mellador.youth.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.mellador.youth.captcha.activity.MathGameActivity;
import com.mellador.youth.captcha.activity.PlayTextCaptcha;
import com.mellador.youth.captcha.utils.Captcha;
import com.mellador.youth.captcha.utils.MathCaptcha;
import com.mellador.youth.captcha.utils.TextCaptcha;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class GameTest extends AppTest {

    /** Starts a game the way Home does. */
    private static PlayTextCaptcha game(Class<? extends PlayTextCaptcha> type, String points, int life) {
        signIn(UID);
        // Points travel as a String extra and life as an int; theCaptchaGrowsWithThePoints relies
        // on the points value to size the captcha.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), type)
                .putExtra(PlayTextCaptcha.EXTRA_POINTS, points).putExtra(PlayTextCaptcha.EXTRA_LIFE, life);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads a declared field of owner from object, or a static one when object is null, wrapping
     * reflection failures in RuntimeException; getDeclaredField ignores inherited fields, so owner
     * must be the declaring class.
     */
    private static Object field(Class<?> owner, Object object, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The captcha that the screen shows. */
    private static Captcha captcha(PlayTextCaptcha game) {
        return (Captcha) field(PlayTextCaptcha.class, game, "textCaptcha");
    }

    /**
     * answer is declared on Captcha, so the lookup uses Captcha.class even for TextCaptcha or
     * MathCaptcha instances.
     */
    private static String answerOf(Captcha captcha) {
        return (String) field(Captcha.class, captcha, "answer");
    }

    /**
     * Types the text and presses check, returning the layout so the caller can read its error.
     */
    private static TextInputLayout answer(PlayTextCaptcha game, String text) {
        TextInputLayout answer = game.findViewById(R.id.get_answer_text);
        answer.getEditText().setText(text);
        game.findViewById(R.id.btn_check).performClick();
        return answer;
    }

    private static void solve(PlayTextCaptcha game, int times) {
        for (int i = 0; i < times; i++) {
            // The current captcha is fetched again on each pass, because a correct answer replaces
            // it.
            answer(game, answerOf(captcha(game)));
        }
        idle();
    }

    /**
     * Opens the help dialog, lets it show, then presses the given button on the newest dialog.
     */
    private static void help(PlayTextCaptcha game, int button) {
        game.findViewById(R.id.captcha_help).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Ends the game from its game-over dialog and returns the result that Home receives. */
    private static Intent cancelGameOver(PlayTextCaptcha game, String earned) {
        // Checks the dialog's earned-points text, then expects cancel to finish the activity with
        // RESULT_OK and a result intent.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(earned, ((TextView) dialog.findViewById(R.id.number_of_points_earned)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        return shadowOf(game).getResultIntent();
    }

    @Test
    public void answersAreCheckedAndCountedDown() {
        PlayTextCaptcha game = game(PlayTextCaptcha.class, "0", 0);
        // An empty answer and a wrong one get different errors; the wrong one is the right answer
        // plus one extra character, so it can never match.
        assertEquals("Write the given text here..", answer(game, "").getError().toString());
        Captcha shown = captcha(game);
        assertEquals("Incorrect Input", answer(game, answerOf(shown) + "x").getError().toString());
        // A correct answer clears the error, swaps in a new captcha and lowers the remaining count
        // to 7 of the 8 answers a game takes.
        assertTrue(answer(game, answerOf(shown)).getError() == null);
        assertNotSame(shown, captcha(game));
        assertEquals("7", ((TickerView) game.findViewById(R.id.remaining_text)).getText());
    }

    @Test
    public void eightRightAnswersEndTheGameWithItsResult() {
        // Eight correct answers give + 40, which is 5 points each; a game started with life 0
        // returns life_remaining 1.
        Intent result = cancelGameOver(solveAll(game(PlayTextCaptcha.class, "0", 0)), "+ 40");
        assertEquals("40", result.getStringExtra("result"));
        assertEquals(1, result.getIntExtra("life_remaining", -1));
    }

    /**
     * Returns the game so the call can be nested inside cancelGameOver.
     */
    private static PlayTextCaptcha solveAll(PlayTextCaptcha game) {
        solve(game, 8);
        return game;
    }

    @Test
    public void theMathGameIsPlayedToItsResult() {
        // MathGameActivity is a PlayTextCaptcha, so the same helpers drive it; life 2 on start
        // comes back as 3.
        PlayTextCaptcha game = game(MathGameActivity.class, "0", 2);
        assertTrue(captcha(game) instanceof MathCaptcha);
        Intent result = cancelGameOver(solveAll(game), "+ 40");
        assertEquals("40", result.getStringExtra("result"));
        assertEquals(3, result.getIntExtra("life_remaining", -1));
    }

    @Test
    public void aVideoReloadsFreeAndLoadNextCostsTwoPoints() {
        // Starts with life 4, so finishing this game returns life 5.
        PlayTextCaptcha game = game(PlayTextCaptcha.class, "0", 4);
        Captcha first = captcha(game);
        // Reloading through the video shows a new captcha at no point cost.
        help(game, DialogInterface.BUTTON_POSITIVE); // "Watch Video"
        Captcha second = captcha(game);
        assertNotSame(first, second);
        help(game, DialogInterface.BUTTON_POSITIVE); // "Load Next", the video having just played
        assertNotSame(second, captcha(game));
        // the fifth play ends in "Game Over" rather than the game-over dialog
        solve(game, 8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The result is 38: eight correct answers make 40, less 2 for Load Next, and life goes
        // from 4 to 5.
        Intent result = shadowOf(game).getResultIntent();
        assertEquals("38", result.getStringExtra("result"));
        assertEquals(5, result.getIntExtra("life_remaining", -1));
    }

    @Test
    public void theCaptchaGrowsWithThePoints() {
        // The text answer grows from 3 characters at 19999 points to 4 at 20000 and 5 at 30000.
        assertEquals(3, answerOf(captcha(game(PlayTextCaptcha.class, "19999", 0))).length());
        assertEquals(4, answerOf(captcha(game(PlayTextCaptcha.class, "20000", 0))).length());
        assertEquals(5, answerOf(captcha(game(PlayTextCaptcha.class, "30000", 0))).length());
        // Math captchas use bound 10 with plus and minus at 0 points, and bound 20 with
        // multiplication added at 30000.
        Captcha small = captcha(game(MathGameActivity.class, "0", 0));
        assertEquals(10, field(MathCaptcha.class, small, "bound"));
        assertEquals(MathCaptcha.MathOptions.PLUS_MINUS, field(MathCaptcha.class, small, "options"));
        Captcha large = captcha(game(MathGameActivity.class, "30000", 0));
        assertEquals(20, field(MathCaptcha.class, large, "bound"));
        assertEquals(MathCaptcha.MathOptions.PLUS_MINUS_MULTIPLY, field(MathCaptcha.class, large, "options"));
    }

    @Test
    public void captchaAnswers() {
        // A five-character answer is letters or digits, is still accepted in lower case, and is
        // rejected with its first character dropped.
        TextCaptcha text = new TextCaptcha(360, 150, 5, TextCaptcha.TextOptions.NUMBERS_AND_LETTERS);
        String answer = answerOf(text);
        assertTrue(answer.matches("[A-Za-z0-9]{5}"));
        assertTrue(text.checkAnswer(answer.toLowerCase()));
        assertFalse(text.checkAnswer(answer.substring(1)));

        // With bound 10, plus-minus answers stay within 0..20 and answers that may multiply within
        // 0..100; among 300 draws at least one answer above 20 must appear, showing multiplication
        // is used.
        boolean multiplied = false;
        for (int i = 0; i < 300; i++) {
            int sum = Integer.parseInt(answerOf(new MathCaptcha(360, 150, 10, MathCaptcha.MathOptions.PLUS_MINUS)));
            assertTrue(sum >= 0 && sum <= 20);
            int any = Integer.parseInt(answerOf(new MathCaptcha(360, 150, 10, MathCaptcha.MathOptions.PLUS_MINUS_MULTIPLY)));
            assertTrue(any >= 0 && any <= 100);
            multiplied |= any > 20;
        }
        assertTrue(multiplied);
    }
}
