// Stand-in for Baichuan's AlibcLogin: signs in at once with a session derived from this app and device, and remembers it for this process.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.ali.auth.third.core.model.Session;

import java.nio.charset.Charset;
import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin sInstance = new AlibcLogin();
    private Session mSession;

    public static AlibcLogin getInstance() { return sInstance; }

    public boolean isLogin() { return mSession != null; }

    public Session getSession() { return mSession; }

    public void showLogin(Activity activity, final AlibcLoginCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null) {
            if (callback != null) main.post(() -> callback.onFailure(-1, "no activity to sign in from"));
            return;
        }
        String seed = activity.getPackageName() + "/" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Session session = new Session();
        // A name-based UUID of package and device id with dashes stripped: the same open id on
        // every sign-in on this device, not an account's id.
        session.openId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        session.nick = "tb_" + session.openId.substring(0, 8);
        mSession = session;
        if (callback != null) main.post(callback::onSuccess);
    }
}
