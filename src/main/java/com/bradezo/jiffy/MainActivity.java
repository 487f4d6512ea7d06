/*
 * Shows a splash layout, then starts the login screen after a three-second countdown and finishes
 * itself one second later. The splash timer is kept in a field so that onDestroy can cancel it.
 * Leaving the splash before the countdown ends means the login screen never opens.
 */
package com.bradezo.jiffy;

import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.databinding.DataBindingUtil;

import com.bradezo.jiffy.auth.LoginActivity;
import com.bradezo.jiffy.databinding.ActivityMainBinding;
import com.bradezo.jiffy.generic.BaseActivity;

public class MainActivity extends BaseActivity {

    private ActivityMainBinding binding;
    private CountDownTimer splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // Splash delay: ticks are ignored, and the login screen opens after three seconds, unless
        // the splash is closed before then.
        splashTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                goToLogin();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from opening the login screen once this activity is gone.
        splashTimer.cancel();
    }

    private void goToLogin() {

        LoginActivity.start(this);
        // This timer is not kept in a field, so onDestroy never cancels it.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                finish();
            }
        }.start();

    }
}
