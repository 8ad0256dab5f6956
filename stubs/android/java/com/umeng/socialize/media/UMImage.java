// Stand-in for Umeng share's UMImage: a picture (by URL) to share, with its thumbnail and compression style.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle { SCALE }

    private final String mUrl;
    private UMImage mThumb;
    private CompressStyle mCompressStyle = CompressStyle.SCALE;

    public UMImage(Context context, String url) { mUrl = url; }

    public String toUrl() { return mUrl; }

    public void setThumb(UMImage thumb) { mThumb = thumb; }

    public CompressStyle getCompressStyle() { return mCompressStyle; }

    public void setCompressStyle(CompressStyle compressStyle) { mCompressStyle = compressStyle; }
}
