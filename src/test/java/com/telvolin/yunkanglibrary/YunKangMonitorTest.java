package com.telvolin.yunkanglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.telvolin.yunkanglibrary.doppler.BluetoothListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YunKangMonitorTest {
    static final String[] FIELDS = {"token", "userId", "title", "leaseOrderId", "position", "domain", "wsDomain", "deviceCode"};

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> answers = new ArrayList<>();

    private YunKangMonitor module(android.content.Context context) {
        YunKangMonitor module = new YunKangMonitor();
        module.mWXSDKInstance = new WXSDKInstance(context);
        return module;
    }

    static JSONObject allFields() {
        JSONObject code = new JSONObject();
        for (String field : FIELDS) {
            code.put(field, field + "-value");
        }
        return code;
    }

    @Test
    public void gotoNativePageStartsTheListForResultWithEveryField() {
        module(host).gotoNativePage(allFields(), answers::add);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(BluetoothListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(YunKangMonitor.REQUEST_CODE, started.requestCode);
        for (String field : FIELDS) {
            assertEquals(field + "-value", started.intent.getStringExtra(field));
        }
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aBlankFieldIsAnsweredAndNothingOpens() {
        JSONObject code = allFields();
        code.put("deviceCode", " ");
        module(host).gotoNativePage(code, answers::add);

        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("设备id为空", ((Map<?, ?>) answers.get(0)).get("fial"));

        // Without an Activity there is nothing to start from.
        module(RuntimeEnvironment.getApplication()).gotoNativePage(allFields(), answers::add);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void onlyTheListsRespondIsTakenByTheModuleAndGoesToTheCallback() {
        YunKangMonitor module = module(host);
        module.gotoNativePage(allFields(), answers::add);
        module.onActivityResult(YunKangMonitor.REQUEST_CODE, YunKangMonitor.REQUEST_CODE, new Intent());
        module.onActivityResult(YunKangMonitor.BACK_CODE, 0, new Intent().putExtra("respond", "other"));
        assertEquals(1, ShadowLog.getLogsForTag("YunKangMonitor").size());
        assertTrue(answers.isEmpty());

        module.onActivityResult(YunKangMonitor.REQUEST_CODE, YunKangMonitor.REQUEST_CODE,
                new Intent().putExtra("respond", "我是原生页面"));
        assertEquals("原生页面返回----我是原生页面", ShadowLog.getLogsForTag("YunKangMonitor").get(1).msg);
        assertEquals(Collections.singletonMap("respond", "我是原生页面"), answers.get(0));
    }
}
