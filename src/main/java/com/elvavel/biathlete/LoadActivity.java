package com.elvavel.biathlete;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.elvavel.biathlete.global.Config;
import com.fenvono.api.BaseActivity;

@DeepLink("biathlete://{action}")
public class LoadActivity extends BaseActivity {
    protected boolean _active = true;
    protected int _splashTime = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        Config.load(this);
        final Intent intent = getIntent();
        // thread for displaying the SplashScreen
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Polls in 100 ms steps: with _splashTime at 3000 the loop sleeps 30 times,
                    // and it stops early once _active is false.
                    while(_active && (waited < _splashTime)) {
                        sleep(100);
                        if(_active) {
                            waited += 100;
                        }
                    }
                } catch(Exception e) {
                } finally {
                    // Placed in finally so Menu still opens if sleep is interrupted.
                    Intent in = new Intent(LoadActivity.this,
                            Menu.class);
                    // Only when ShowDailyBonus is true are PID and SALT copied over for Menu to
                    // act on.
                    Boolean DailyBonus = intent.getBooleanExtra("ShowDailyBonus", false);
                    if (DailyBonus) {
                        int PID = intent.getIntExtra("PID", 0);
                        String SALT = intent.getStringExtra("SALT");
                        in.putExtra("ShowDailyBonus", true);
                        in.putExtra("PID", PID);
                        in.putExtra("SALT", SALT);
                    }
                    startActivity(in);
                    // Finishing removes the splash, so Back from Menu does not come back here.
                    finish();
                }
            }
        };
        splashThread.start();
    }

    @Override
    public void onRefreshScreen() {

    }
}
