package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the Weex runtime's page instance: it only holds the Context that the page runs in.
 */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
