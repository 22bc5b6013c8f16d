package com.telvolin.yunkanglibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Weex host's part, as an example (README): mvn -q test -Dtest=YunKangMonitorExample
 */
@RunWith(RobolectricTestRunner.class)
public class YunKangMonitorExample {

    @Test
    public void run() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.stream = System.out;
        YunKangMonitor module = new YunKangMonitor();
        module.mWXSDKInstance = new WXSDKInstance(host);

        JSONObject code = JSONObject.parseObject("{\"token\":\"t1\",\"userId\":\"u1\",\"title\":\"胎心监护\","
                + "\"leaseOrderId\":\"o1\",\"position\":\"1\",\"domain\":\"https://example.invalid\","
                + "\"wsDomain\":\"wss://example.invalid\",\"deviceCode\":\"d1\"}");
        module.gotoNativePage(code, data -> System.out.println("callback: " + data));
        Intent opened = shadowOf(host).getNextStartedActivity();
        System.out.println("opened: " + opened.getComponent().getClassName() + " " + opened.getExtras());

        code.put("token", "");
        module.gotoNativePage(code, data -> System.out.println("callback: " + data));
        System.out.println("opened: " + shadowOf(host).getNextStartedActivity());

        // What the list hands back when the monitor finishes, forwarded as the host does.
        module.onActivityResult(YunKangMonitor.REQUEST_CODE, YunKangMonitor.REQUEST_CODE,
                new Intent().putExtra("respond", "我是原生页面"));
    }
}
