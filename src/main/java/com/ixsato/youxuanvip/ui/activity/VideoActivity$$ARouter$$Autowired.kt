/*
 * Copies the launching Intent's "pathUrl" string extra into VideoActivity.pathUrl whenever ARouter
 * injects that activity.
 */
package com.ixsato.youxuanvip.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the "$$ARouter$$Autowired" class name suffix
class `VideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute = target as VideoActivity
        // A missing extra leaves pathUrl null, which VideoActivity.initialize handles by showing a
        // toast instead of loading video.
        substitute.pathUrl = substitute.getIntent().getStringExtra("pathUrl")
    }
}
