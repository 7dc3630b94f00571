package com.brisafen.android;

import android.app.Activity;
import android.os.Bundle;

import com.brisafen.android.util.GameInstaller;
import com.crescentmoongames.morphite.ywl.R;

/**
 * The installer's one screen. The environment check starts once the views are attached, since
 * GameNotice and GameCheckView register for the callbacks only then.
 */
public class InstallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        GameInstaller.getInstance().init(this);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                GameInstaller.getInstance().onCheckEnv("", 0L);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameInstaller.getInstance().onReturn();
    }
}
