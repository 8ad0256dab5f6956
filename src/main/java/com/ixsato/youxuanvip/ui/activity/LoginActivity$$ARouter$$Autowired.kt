/*
 * Copies the "type" string extra of LoginActivity's intent into its type field during ARouter
 * injection; a missing extra sets type to null, replacing the empty default.
 */
package com.ixsato.youxuanvip.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills LoginActivity's @Autowired fields from the intent extras.
 */
class `LoginActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LoginActivity
        substitute.type = substitute.intent.getStringExtra("type")
    }
}
