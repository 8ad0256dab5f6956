// Stand-in for Umeng share's ShareAction: collects what to share and to which platform; share() sends it nowhere and reports onStart then onResult to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;
    private String mText;
    private Object mMedia;

    public ShareAction(Activity activity) { mActivity = activity; }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    /**
     * No platform client is opened, so onResult follows even where Umeng would report onError, for
     * example with the client not installed, or onCancel. Neither of those is ever called here.
     */
    public void share() {
        String what = mMedia instanceof UMWeb ? ((UMWeb) mMedia).toUrl() : mMedia instanceof UMImage ? ((UMImage) mMedia).toUrl() : mText;
        Log.i("ShareAction", "share to " + mPlatform + ": " + what);
        final UMShareListener callback = mCallback;
        final SHARE_MEDIA platform = mPlatform;
        if (callback == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart(platform));
        main.post(() -> callback.onResult(platform));
    }
}
