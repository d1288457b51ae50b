/*
 * Full-screen splash activity with no title bar that keeps the screen on while it runs two delayed
 * tasks. Each onResume posts the navigation task at 2000 ms and the loading task at 250 ms. Each
 * onPause removes both, so a paused screen fires neither, and coming back restarts the full
 * countdown. A tap anywhere on the content view is handed to its own listener, and
 * openMainActivity is the shared exit path into MainActivity.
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
 * GalmeroSplashScreen - full-screen splash activity that keeps the screen on.
 */
public class GalmeroSplashScreen extends Activity {
    
    /**
     * Delay in milliseconds before the loading task runs.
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

        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_splash_screen);

        loadText = (TextView) findViewById(R.id.splash_load_text);

        mHandler = new Handler();
        // Delayed task posted on mHandler at 2000 ms.
        navigateRunnable = new SplashTimeoutTask(this);

        delayHandler = new Handler();
        delayRunnable = new SplashLoadingAnimator(this);

        // android.R.id.content is the root of the activity's content, so the listener covers the
        // whole screen.
        findViewById(android.R.id.content).setOnClickListener(new SplashClickListener(this));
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
    static void openMainActivity(GalmeroSplashScreen screen) {
        screen.startActivity(new Intent(screen, MainActivity.class));
        // finish removes the splash from the back stack, so Back in MainActivity does not return
        // here.
        screen.finish();
    }
}
