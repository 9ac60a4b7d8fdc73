/*
 * Splash screen that shows an empty TextView and may send the "KxApplication.KillSelf" broadcast.
 * After one second it opens PlaneMainActivity and finishes itself, and it ignores the back key in
 * the meantime.
 */
package com.quavitia.dalritec.plane;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quavitia.apps.Tools;
import com.quavitia.plane.PlaneMainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The broadcast is sent only when Tools returns true for the launching intent; the timed
        // switch happens in either case.
        boolean res= Tools.getAlipayUserInfosFromIntent(this.getIntent());

        if (res) {
            sendBroadcast(new Intent("KxApplication.KillSelf"));
        }

        TextView tv = new TextView(this);
        setContentView(tv);

        gotoMainActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back presses stops the user from leaving during the delay; other keys keep
        // their default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void gotoMainActivity() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this,
                        PlaneMainActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();
                timer.cancel();
            }
        };
        // Runs once after 1000 ms on the Timer's own thread, so startActivity and finish are
        // called from there rather than the UI thread; the timer's thread then ends.
        timer.schedule(timerTask, 1000);
    }
}
