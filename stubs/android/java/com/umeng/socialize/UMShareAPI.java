// Stand-in for Umeng share's UMShareAPI: third-party sign-in with no client; reports onStart then onComplete with a profile derived from this app and device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;
    private final Context mContext;

    private UMShareAPI(Context context) { mContext = context.getApplicationContext(); }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI(context);
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        report(platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        report(platform, ACTION_AUTHORIZE, listener);
    }

    private void report(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) return;
        String device = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = mContext.getPackageName() + "/" + platform + "/" + device;
        String openid = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        String unionid = UUID.nameUUIDFromBytes(("union/" + seed).getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        final Map<String, String> data = new HashMap<>();
        data.put("uid", unionid);
        data.put("openid", openid);
        data.put("unionid", unionid);
        // Makes a new random token on each call, with an expiry two hours ahead in epoch
        // milliseconds, where the real flow returns what the platform issued.
        data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 7200_000L));
        if (action == ACTION_GET_PROFILE) {
            // Of the profile fields Umeng fills from the platform, only the name is set: a fixed
            // prefix plus the first six hex characters of openid. The rest are empty strings.
            data.put("name", "用户" + openid.substring(0, 6));
            data.put("screen_name", data.get("name"));
            data.put("gender", "");
            data.put("iconurl", "");
            data.put("city", "");
            data.put("province", "");
            data.put("country", "");
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(platform));
        main.post(() -> listener.onComplete(platform, action, data));
    }
}
