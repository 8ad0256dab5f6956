// Stand-in for Umeng push's PushAgent: registers with a device token derived from this app and device, keeps aliases, holds the message handler that received messages go to.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context mContext;
    private final Map<String, String> mAliases = new HashMap<>();
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();

    private PushAgent(Context context) { mContext = context.getApplicationContext(); }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent(context);
        return sInstance;
    }

    /**
     * Unlike Umeng's, which gets its device token from Umeng's servers, this derives the token
     * locally from the package name and ANDROID_ID. It only ever reports onSuccess, posted to the
     * main thread.
     */
    public void register(final IUmengRegisterCallback callback) {
        String seed = mContext.getPackageName() + "/" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public UmengMessageHandler getMessageHandler() { return mMessageHandler; }

    public void setMessageHandler(UmengMessageHandler handler) { mMessageHandler = handler; }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        mAliases.put(type, alias);
        if (callback != null) callback.onMessage(true, "alias " + alias + " (" + type + ") added");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean had = alias != null && alias.equals(mAliases.get(type));
        if (had) mAliases.remove(type);
        if (callback != null) callback.onMessage(had, had ? "alias " + alias + " (" + type + ") removed" : "alias " + alias + " (" + type + ") not set");
    }
}
