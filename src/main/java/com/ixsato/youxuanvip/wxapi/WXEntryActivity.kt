/*
 * Entry activity whose WeChat callback handling all comes from the inherited WXCallbackActivity.
 */
package com.ixsato.youxuanvip.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
