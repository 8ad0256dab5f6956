// Stand-in for Umeng push's UTrack: records message clicks and the clear-previous-message setting; alias results come back through ICallBack.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static UTrack sInstance;
    private boolean mClearPrevMessage;

    private UTrack() { }

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) sInstance = new UTrack();
        return sInstance;
    }

    public void setClearPrevMessage(boolean clearPrevMessage) { mClearPrevMessage = clearPrevMessage; }

    public void trackMiPushMsgClick(UMessage message) { Log.i("UTrack", "click on push message " + message.msg_id); }
}
