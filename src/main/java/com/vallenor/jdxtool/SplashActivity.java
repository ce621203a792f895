/*
 * Shows a splash screen with a rectangle banner ad and a countdown that ends in a close button
 * leading to SecondActivity. On create, the ad request goes out at once while storage permissions
 * are requested through RuntimePermission. Acceptance leads to a network check, and only a
 * connected device starts the countdown. Each timer tick updates a circular progress bar and a
 * seconds label. When the timer finishes, both hide and the close icon appears. Denial paths
 * either ask again, open app settings or finish the activity, and onDestroy releases the timer and
 * the ad view.
 */
package com.vallenor.jdxtool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.vallenor.jdxtool.runtimepermission.PermissionResult;
import com.vallenor.jdxtool.runtimepermission.RuntimePermission;
import com.vallenor.jdxtool.runtimepermission.callbacks.PermissionListener;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Countdown length in milliseconds. Divided by 1000 it also sets the progress bar range, so
     * 4000 gives a scale of 0 to 4.
     */
    int SPLASH_TIME_OUT = 4000;
    AdView rectAdView;
    private ProgressBar progressBarCircle;
    TextView txtTime;
    ImageView imgClose;
    /**
     * Stays null until the network check passes, which is why onDestroy tests it before
     * cancelling.
     */
    CountDownTimer countDownTimer;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The ad is requested before the views are bound and before any permission or network
        // outcome, independently of the countdown.
        showRectAd();

        progressBarCircle = findViewById(R.id.progressBarCircle);
        txtTime = findViewById(R.id.txtTime);
        imgClose = findViewById(R.id.img_close);
        imgClose.setColorFilter(getResources().getColor(R.color.colorBlack));

        // Max and initial progress both equal the total seconds, so the ring starts full and
        // empties as ticks lower it.
        progressBarCircle.setMax(SPLASH_TIME_OUT / 1000);
        progressBarCircle.setProgress(SPLASH_TIME_OUT / 1000);

        txtTime.setVisibility(View.VISIBLE);
        progressBarCircle.setVisibility(View.VISIBLE);
        // The close icon stays hidden until the countdown finishes, so there is no early exit to
        // SecondActivity.
        imgClose.setVisibility(View.GONE);

        // The storage permissions come first. Once they are accepted the network is checked, and
        // offline, a dialog finishes the activity instead of starting the countdown.
        checkAllPerm();

        // Finishing the splash after starting the next activity keeps back navigation from
        // returning here.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, SecondActivity.class)); // SecondActivity should be your target activity
                finish();
            }
        });

    }

    private void showRectAd() {
        LinearLayout adContainer = findViewById(R.id.recta_container);
        rectAdView = new AdView(this, getString(R.string.rect_id), AdSize.RECTANGLE_HEIGHT_250);
        adContainer.addView(rectAdView);
        // The test device is registered before loadAd, so the setting is already in place for this
        // request.
        AdSettings.addTestDevice(getString(R.string.device_id));
        rectAdView.loadAd();
    }

    // Checking All Permission
    private void checkAllPerm() {
        RuntimePermission.askPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE)
                .ask(new PermissionListener() {
                    @Override
                    public void onAccepted(@NonNull PermissionResult result, @NonNull List<String> permissions) {
                        // Acceptance leads on to the network check, the only path that starts the
                        // countdown.
                        checkInternet();
                    }

                    @Override
                    public void onDenied(@NonNull PermissionResult permissionResult, @NonNull List<String> permissionsDenied, @NonNull List<String> permissionsDeniedForever) {
                        // This check and the forever-denied check below are independent, so a
                        // result with both kinds shows the dialog and also opens app settings.
                        if (permissionResult.hasDenied()) {
                            new AlertDialog.Builder(SplashActivity.this).setMessage("Please accept our permissions").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes asks again through the result object, while No dismisses
                                    // the dialog and finishes the splash.
                                    permissionResult.askAgain();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        }

                        if (permissionResult.hasForeverDenied()) {
                            // Permissions the system will no longer prompt for can only be granted
                            // from the app's settings screen.
                            permissionResult.goToSettings();
                        }

                    }

                    @Override
                    public void onRequestPermissionsResult(List<String> permissionsGranted, List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                });
    }

    private void showCloseIcon() {
        countDownTimer = new CountDownTimer(SPLASH_TIME_OUT, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3500 ms left shows 3, and the label and ring both
                // show whole seconds remaining.
                final int progress = (int) (millisUntilFinished / 1000);
                txtTime.setText(String.valueOf(progress));
                progressBarCircle.setProgress(progress);
            }

            @SuppressLint("WrongConstant")
            public void onFinish() {
                txtTime.setVisibility(View.GONE);
                progressBarCircle.setVisibility(View.GONE);
                // When the timer ends, the label and ring are swapped for the close icon.
                imgClose.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void checkInternet() {
        // Connected here means NetworkMonitor found a connected network other than the MMS type.
        if (NetworkMonitor.isNetworkAvailable(this)) {
            showCloseIcon();
        } else {
            // The dialog is not cancelable, so back presses and outside taps cannot dismiss it. Ok
            // is the way out, and it finishes the activity.
            new AlertDialog.Builder(this)
                    .setTitle("No Connection")
                    .setCancelable(false)
                    .setMessage("Internet not available!")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDestroy() {

        // The countdown and the ad view are released before the activity is torn down. Errors are
        // only logged so super.onDestroy() still runs.
        if (countDownTimer != null) {
            // Cancelling stops pending ticks and onFinish from touching views after the activity
            // is gone.
            countDownTimer.cancel();
        }
        try {
            if (rectAdView != null) {
                rectAdView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }
}
