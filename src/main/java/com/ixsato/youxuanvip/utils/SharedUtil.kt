package com.ixsato.youxuanvip.utils

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.ixsato.youxuanvip.bean.enums.ShareEnum
import java.io.File
import java.util.ArrayList

class SharedUtil {

    /**
     * Builds the intent that sends several pictures to the chosen app's share screen.
     */
    fun shareMultiplePictureToTimeLine(files: ArrayList<File>, shareEnum: ShareEnum): Intent {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        when (shareEnum) {
            ShareEnum.WE_CHAT_MOMENTS -> intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
            ShareEnum.WE_CHAT -> intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            ShareEnum.QQ -> intent.component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
            ShareEnum.SAVE_BITMAP -> {
            }
        }
        intent.type = "image/*"
        val uris = ArrayList<Uri>()
        files.mapTo(uris) { Uri.fromFile(it) }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        return intent
    }
}
