/*
 * Declares no members, so every behaviour comes from AbsWXPayCallbackActivity.
 */
package com.renlanor.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity{



}
