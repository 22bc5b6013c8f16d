/*
 * Adds nothing to its inherited base class, AbsWXCallbackActivity.
 */
package com.renlanor.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity{

}
