/*
 * Copies the "type" string extra of MineExtendActivity's intent into its type field during ARouter
 * injection; a missing extra leaves type null rather than the empty default.
 */
package com.ixsato.youxuanvip.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills MineExtendActivity's @Autowired fields from the intent extras.
 */
class `MineExtendActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target.
        val substitute = target as MineExtendActivity
        substitute.type = substitute.intent.getStringExtra("type")
    }
}
