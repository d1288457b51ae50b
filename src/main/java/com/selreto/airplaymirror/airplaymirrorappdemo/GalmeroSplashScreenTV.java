/*
 * TV splash activity that repeats the phone splash step for step with the TV versions of its three
 * helpers. It uses the same layout, full-screen window and keep-screen-on flag. onResume schedules
 * navigation at 2000 ms and the loading task at 250 ms, and onPause cancels both, so every return
 * to the foreground restarts the countdown. Taps on the content root go to its own click listener,
 * and openMainActivity leaves for MainActivity.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * GalmeroSplashScreenTV - TV variant of the splash screen.
 */
public class GalmeroSplashScreenTV extends Activity {
    
    /**
     * Delay in milliseconds before the TV loading task runs.
     */
    final long splashDelay = 250;
    
    private Handler mHandler;
    private Runnable navigateRunnable;
    Runnable delayRunnable;
    Handler delayHandler;
    TextView loadText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_splash_screen);

        loadText = (TextView) findViewById(R.id.splash_load_text);

        mHandler = new Handler();
        // Delayed task posted on mHandler at 2000 ms.
        navigateRunnable = new TvSplashTimeoutTask(this);
        
        delayHandler = new Handler();
        delayRunnable = new TvLoadingAnimator(this);

        // Listening on the content root makes any tap on the screen count.
        findViewById(android.R.id.content).setOnClickListener(new TvSplashClickListener(this));
    }

    /**
     * Callback when activity becomes visible.
     * Schedules the pending tasks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        mHandler.postDelayed(navigateRunnable, 2000L);
        delayHandler.postDelayed(delayRunnable, splashDelay);
    }

    /**
     * Callback when activity leaves the foreground.
     * Cancels the pending tasks.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mHandler.removeCallbacks(navigateRunnable);
        delayHandler.removeCallbacks(delayRunnable);
    }

    // Starts MainActivity and closes the splash screen.
    static void openMainActivity(GalmeroSplashScreenTV screen) {
        screen.startActivity(new Intent(screen, MainActivity.class));
        // Finishing keeps the splash out of the back stack.
        screen.finish();
    }
}
