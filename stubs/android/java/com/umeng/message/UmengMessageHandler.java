// Stand-in for Umeng push's UmengMessageHandler: handleMessage hands a received message to the custom or notification hook by its display_type.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage message) {
        if ("custom".equals(message.display_type)) dealWithCustomMessage(context, message);
        else dealWithNotificationMessage(context, message);
    }

    public void dealWithCustomMessage(Context context, UMessage message) { }

    public void dealWithNotificationMessage(Context context, UMessage message) { }
}
