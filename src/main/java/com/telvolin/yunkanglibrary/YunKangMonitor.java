/*
 * Bridges Weex JS to a native Bluetooth page and returns that page's result to JS. gotoNativePage
 * checks the fields sent from JS. If one is blank, it answers at once with an error map.
 * Otherwise, when the Weex context is an Activity, it keeps the callback and starts
 * BluetoothListActivity for a result, passing the fields as extras. onActivityResult later hands
 * that activity's "respond" extra to the kept callback, so it only has something to answer after a
 * launch.
 */
package com.telvolin.yunkanglibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.telvolin.yunkanglibrary.doppler.BluetoothListActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class YunKangMonitor extends WXModule {

    private static final String TAG = YunKangMonitor.class.getSimpleName();
    /**
     * Static, so it is shared by every module instance; it holds the Activity of the most recent
     * successful launch.
     */
    public static Context mContext;
    /**
     * Sent with startActivityForResult and checked in onActivityResult, so both must see the same
     * value.
     */
    public static int REQUEST_CODE = 1000;
    public static int BACK_CODE = 1001;
    /**
     * The JS callback of the launch that opened the native page; it gets that page's result.
     */
    private JSCallback mCallback;

    /**
     * @param code     跳转所需要的参数
     * @param callback 回调
     * @description 跳转到原生界面
     */
    @JSMethod(uiThread = true)
    public void gotoNativePage(JSONObject code, JSCallback callback) {
        Log.i(TAG, "调用原生界面");
        Map<String, String> jsonObject = new HashMap<>();
        // position is passed on without the blankness check the other fields get.
        String token,userId,title,leaseOrderId,position,domain,wsDomain,deviceCode;

        // getString gives null for an absent key, and isBlank below counts null, empty and
        // whitespace-only text as blank.
        token = code.getString("token");
        userId = code.getString("userId");
        title = code.getString("title");
        leaseOrderId = code.getString("leaseOrderId");
        position = code.getString("position");
        domain = code.getString("domain");
        wsDomain = code.getString("wsDomain");
        deviceCode = code.getString("deviceCode");

        // Every check writes the same "fial" key, so only the last failing message survives; a
        // blank token and blank deviceCode return just the deviceCode message.
        if (StringUtils.isBlank(token)) {
            jsonObject.put("fial", "token不能为空");
        }
        if (StringUtils.isBlank(userId)) {
            jsonObject.put("fial", "userId不能为空");
        }
        if (StringUtils.isBlank(title)) {
            jsonObject.put("fial", "标题信息不能为空");
        }
        if (StringUtils.isBlank(leaseOrderId)) {
            jsonObject.put("fial", "租赁单id为空");
        }
        if (StringUtils.isBlank(domain)) {
            jsonObject.put("fial", "域名为空");
        }
        if (StringUtils.isBlank(wsDomain)) {
            jsonObject.put("fial", "scoket域名为空");
        }
        if (StringUtils.isBlank(deviceCode)) {
            jsonObject.put("fial", "设备id为空");
        }
        // A blank field's message goes back to JS and nothing opens; startActivityForResult needs
        // an Activity, so any other context launches nothing.
        if (!jsonObject.isEmpty()) {
            callback.invoke(jsonObject);
        } else if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            mContext = mWXSDKInstance.getContext();
            // Replaced on each launch, so a result reaches only the callback of the latest launch.
            mCallback = callback;
            Intent intent = new Intent(mContext, BluetoothListActivity.class);
            // Extra keys use the same names as the JS fields.
            intent.putExtra("title", title);
            intent.putExtra("userId", userId);
            intent.putExtra("token", token);
            intent.putExtra("leaseOrderId", leaseOrderId);
            intent.putExtra("position", position);

            intent.putExtra("domain", domain);
            intent.putExtra("wsDomain", wsDomain);
            intent.putExtra("deviceCode", deviceCode);

            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only our request with a "respond" extra is handled here, and handed to the launch's JS
        // callback; every other result goes to the default handling.
        if (requestCode == REQUEST_CODE && data != null && data.hasExtra("respond")) {
            Log.i(TAG, "原生页面返回----" + data.getStringExtra("respond"));
            if (mCallback != null) {
                // JS receives a one-key map whose "respond" value is the string the native page
                // returned.
                mCallback.invoke(Collections.singletonMap("respond", data.getStringExtra("respond")));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
