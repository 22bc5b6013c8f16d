/*
 * Base activity that keeps the screen on, removes the title bar and tints the status bar pink for
 * its subclasses.
 */
package com.telvolin.yunkanglibrary.doppler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("设置标题栏和状态栏", "设置标题栏和状态栏");
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置标题栏不编程但变了灰色才下来
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 5.0 + 可以直接设置 板
        fullScreen(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("NewApi")
    private void fullScreen(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.rgb(235, 101, 139));
    }
}
