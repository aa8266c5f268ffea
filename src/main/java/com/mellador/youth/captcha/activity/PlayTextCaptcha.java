/*
 * A captcha typing game screen: it builds a text captcha image as wide as the screen, checks the
 * typed answer, and counts down a round of questions in an animated number ticker. Each correct
 * answer adds five to the round score. Skipping a captcha from the help dialog costs two negative
 * points, unless the skip comes from watching a rewarded video. When the countdown reaches zero,
 * the round score is added to levelCompleteScore and either the play-again dialog or the final
 * game-over dialog appears, depending on the play count. If an interstitial ad is loaded, this
 * happens from the ad's close callback, otherwise straight away. gameOver subtracts the negative
 * points, floors the total at zero, and returns the score and play count to the calling activity.
 */
package com.mellador.youth.captcha.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.utils.Captcha;
import com.mellador.youth.captcha.utils.TextCaptcha;

import java.util.Date;

public class PlayTextCaptcha extends AppCompatActivity {
    /**
     * Play-count ceiling: once numberOfTimesPlayed has reached it at the end of a round, the final
     * game-over dialog replaces the play-again dialog.
     */
    private static final int MAX_NUMBER_OF_LIFE = 5;
    private Captcha textCaptcha;
    private TextInputLayout answerText;
    private ImageView captchaImage;
    private TickerView remainingText;
    /**
     * Set from the display width in onCreate before the first textCaptcha() call, since that call
     * uses it as the image width.
     */
    protected int captchaWidth;
    private static final int MAX_POINT = 5;
    private static final int NEGATIVE_POINT = 2;
    public static final String EXTRA_POINTS = "com.mellador.youth.captcha.activity.EXTRA_ID";
    public static final String EXTRA_LIFE = "com.mellador.youth.captcha.activity.EXTRA_LIFE";
    private FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Upper bound for countNumberOfAnswer. Play again doubles it (8, 16, 32) while remainingQues
     * resets to 8, so the running answer count stays below the bound in each new round.
     */
    private int maxNumberOfQues = 8;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Overwritten by init() from the EXTRA_LIFE extra, so this initial value does not reach the
     * game logic.
     */
    private int numberOfTimesPlayed = 1;
    private int length = 3;
    /**
     * Grows by NEGATIVE_POINT for each forced skip; it is subtracted once in gameOver and also
     * shown in the earned-points text.
     */
    private int negativePoints = 0;
    private int countNumberOfAnswer = 0;
    private int remainingQues = 0;
    private int score = 0;
    /**
     * Sum of the finished rounds; score holds only the current round and is zeroed each time it is
     * added here.
     */
    private int levelCompleteScore = 0;
    /**
     * Millisecond timestamp of the last video offer; minutesSinceLastVideo uses it to offer the
     * video at most once a minute.
     */
    private long videoAdsLoadedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_text_captcha);
        MobileAds.initialize(this, getString(R.string.appId));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.textInterstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Request the next interstitial at once, so one can be ready at the end of the
                // next round.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Mirrors the no-ad branch of the check handler, so the round ends the same way
                // whether or not an ad was shown.
                if (numberOfTimesPlayed >= MAX_NUMBER_OF_LIFE) {
                    levelCompleteScore += score;
                    score = 0;
                    dialog(3).create().show();
                } else {
                    levelCompleteScore += score;
                    score = 0;
                    gameOverDialog().show();
                }
            }
        });
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward swaps in a new captcha without adding negative points, unlike Force
                // Next.
                textCaptcha = textCaptcha();
                captchaImage.setImageBitmap(textCaptcha.getImage());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        loadRewardedVideoAd();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        answerText = findViewById(R.id.get_answer_text);
        captchaImage = findViewById(R.id.load_text_image);
        remainingText = findViewById(R.id.remaining_text);
        remainingText.setCharacterLists(TickerUtils.provideNumberList());
        // The countdown starts at the current question bound, 8 on first launch.
        remainingQues = maxNumberOfQues;
        remainingText.setText(String.valueOf(remainingQues));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        captchaWidth = metrics.widthPixels;
        textCaptcha = textCaptcha();
        captchaImage.setImageBitmap(textCaptcha.getImage());
        // Runs after the first captcha is built; textCaptcha() reads only the points extra, not
        // the play count set here.
        init();

        findViewById(R.id.btn_check).setOnClickListener(v -> {
            answerText.setErrorEnabled(false);
            String userAnswer = answerText.getEditText().getText().toString();
            if (userAnswer.isEmpty()) {
                answerText.setError("Write the given text here..");
            } else {
                // A wrong answer keeps the same captcha and costs nothing, so the user can retry.
                if (isCorrect(userAnswer)) {
                    score = score + MAX_POINT;
                    // Once countNumberOfAnswer reaches maxNumberOfQues, correct answers still add
                    // to score but no longer advance the countdown.
                    if (countNumberOfAnswer < maxNumberOfQues) {
                        answerText.getEditText().setText(null);
                        answerText.setError(null);
                        textCaptcha = textCaptcha();
                        captchaImage.setImageBitmap(textCaptcha.getImage());
                        countNumberOfAnswer++;
                        remainingQues--;
                        remainingText.setText(String.valueOf(remainingQues));
                        // The round ends only when the countdown reaches exactly zero on a correct
                        // answer.
                        if (remainingQues == 0) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                if (numberOfTimesPlayed >= MAX_NUMBER_OF_LIFE) {
                                    levelCompleteScore += score;
                                    score = 0;
                                    dialog(3).create().show();
                                } else {
                                    levelCompleteScore += score;
                                    score = 0;
                                    gameOverDialog().show();
                                }
                            }
                        }
                    }
                } else {
                    answerText.setError("Incorrect Input");
                }
            }
        });

        // Start one minute back so the video option is available right away
        videoAdsLoadedTime = new Date().getTime() - 1000 * 60;

        findViewById(R.id.captcha_help).setOnClickListener(v -> {
            // Without a loaded video, or within a minute of the last offer, only the paid Load
            // Next option is shown. The timestamp is reset when the offer is shown, even if the
            // user then picks Force Next or Cancel.
            if (mRewardedVideoAd.isLoaded() && minutesSinceLastVideo() >= 1) {
                dialog(0).create().show();
                videoAdsLoadedTime = new Date().getTime();
            } else {
                dialog(1).create().show();
            }
        });
    }

    /**
     * Maps the incoming play count to this play: a missing extra (0) becomes 1, 4 becomes 5, and 5
     * wraps to 0 and then becomes 1.
     */
    private void init() {
        numberOfTimesPlayed = getIntent().getIntExtra(EXTRA_LIFE, 0);
        if (numberOfTimesPlayed == MAX_NUMBER_OF_LIFE) {
            numberOfTimesPlayed = 0;
        }
        numberOfTimesPlayed++;
    }

    /**
     * Whole minutes since the last offer: integer division truncates, so 119 seconds gives 1, and
     * a clock moved backwards gives 0 rather than a negative value.
     */
    private long minutesSinceLastVideo() {
        long second = (new Date().getTime() - videoAdsLoadedTime) / 1000;
        long min = second / 60;
        if (min < 0) {
            min = 0;
        }
        return min;
    }
    /**
     * The dialog is not cancelable, so only its two buttons close it.
     */
    private Dialog gameOverDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_game_over_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button cancelDialog = dialog.findViewById(R.id.dialog_cancel);
        Button playAgain = dialog.findViewById(R.id.dialog_ok);
        TextView earnedPoint = dialog.findViewById(R.id.number_of_points_earned);
        // Counts every correct answer in the activity, not only this round. For example, 8 answers
        // and one skip show "+ 38" (8 × 5 − 2).
        earnedPoint.setText("+ " + ((countNumberOfAnswer * MAX_POINT) - negativePoints));
        cancelDialog.setOnClickListener(v -> {
            dialog.dismiss();
            gameOver();
        });
        playAgain.setOnClickListener(v -> {
            dialog.dismiss();
            // Starts the next round: the play count rises, the countdown returns to 8, and the
            // bound doubles. After round one, count 8 is compared with 16, so answers advance
            // again.
            numberOfTimesPlayed++;
            remainingQues = 8;
            remainingText.setText(String.valueOf(remainingQues));
            maxNumberOfQues = maxNumberOfQues + maxNumberOfQues;
        });
        return dialog;
    }

    /**
     * Selector 0 offers a video or Force Next, 1 offers only Load Next, and any other value builds
     * the final game-over dialog.
     */
    private AlertDialog.Builder dialog(int i) {
        if (i == 0) {
            return new AlertDialog.Builder(this)
                    .setTitle("Do you want to reload?")
                    .setMessage("Watch a video and skip this text. Get another one!" +
                            "\nYou can also load new one by pressing 'Force Next'. Which can be reduce some negative points.")
                    .setPositiveButton("Watch Video", (dialog, which) -> {
                        // Checked again because the ad may stop being loaded between the offer and
                        // the tap.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        }
                    })
                    .setNegativeButton("Force Next", (dialog, which) -> {
                        negativePoints += NEGATIVE_POINT;
                        textCaptcha = textCaptcha();
                        captchaImage.setImageBitmap(textCaptcha.getImage());
                    }).setNeutralButton("Cancel", (dialog, which) -> dialog.dismiss());
        }
        if (i == 1) {
            return new AlertDialog.Builder(this)
                    .setTitle("Do you want to reload?")
                    .setMessage("Load a new text by pressing 'Load Next'. Which can be reduce some negative points.")
                    .setPositiveButton("Load Next", (dialog, which) -> {
                        negativePoints += NEGATIVE_POINT;
                        textCaptcha = textCaptcha();
                        captchaImage.setImageBitmap(textCaptcha.getImage());
                    }).setNeutralButton("Cancel", (dialog, which) -> dialog.dismiss());
        }
        // Reached for any selector other than 0 or 1; its only button ends the activity through
        // gameOver.
        return new AlertDialog.Builder(this)
                .setTitle("Game Over")
                .setMessage("Game is over! " + "\n" +
                        "You have played maximum number of time. Play After 30 minutes")
                .setPositiveButton("Close Game", (dialog, which) -> {
                    dialog.dismiss();
                    gameOver();
                });
    }

    /**
     * Exit confirmation used by both the toolbar Up button and the back key; Exit ends the game
     * with the score banked so far.
     */
    private AlertDialog.Builder dialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Continue playing?")
                .setMessage("If you exit before finishing the game you can lost your earning.")
                .setPositiveButton("Continue", (dialog, which) -> dialog.cancel())
                .setNeutralButton("Exit", (dialog, which) -> {
                    dialog.dismiss();
                    gameOver();
                });
    }

    /**
     * Banked rounds minus negative points, floored at zero; for example, 40 − 6 returns "34". The
     * score is sent as a string under "result" and the play count as an int under
     * "life_remaining".
     */
    private void gameOver() {
        levelCompleteScore = levelCompleteScore - negativePoints;
        if (levelCompleteScore < 0) {
            levelCompleteScore = 0;
        }
        Intent data = new Intent();
        data.putExtra("result", String.valueOf(levelCompleteScore));
        data.putExtra("life_remaining", numberOfTimesPlayed);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Picks the captcha length from the EXTRA_POINTS extra: below 20000 stays 3, 20000 to 29999
     * gives 4, and 30000 or more gives 5. The extra must hold a decimal integer string, or
     * parseInt throws.
     */
    protected Captcha textCaptcha() {
        Intent intent = getIntent();
        if (intent != null) {
            String points = intent.getStringExtra(EXTRA_POINTS);
            int point = Integer.parseInt(points);
            if (point >= 20000) {
                length = 4;
            }
            if (point >= 30000) {
                length = 5;
            }
        }
        return new TextCaptcha(captchaWidth, 150, length, TextCaptcha.TextOptions.NUMBERS_AND_LETTERS);
    }

    private boolean isCorrect(String userAnswer) {
        // Surrounding whitespace is removed before the answer is compared.
        return textCaptcha.checkAnswer(userAnswer.trim());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dialog().create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks first through the exit dialog.
        dialog().create().show();
    }

    @Override
    protected void onPause() {
        // The rewarded-video ad follows the activity lifecycle through pause, resume and destroy.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.textrewardedvideo),
                new AdRequest.Builder().build());
    }
}
