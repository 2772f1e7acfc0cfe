/*
 * Registers WxConfig.APP_ID with the open SDK's IWXAPI whenever this receiver gets a broadcast; it
 * reads neither the intent's action nor its extras, so any broadcast routed here triggers
 * registration.
 */
package com.mivarex.notice.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.info.WxConfig;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp(WxConfig.APP_ID);
    }
}
