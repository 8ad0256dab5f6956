/*
 * When ARouter.inject is called, copies the routed "keyword" and "type" intent extras into a
 * SearchActivity's fields and keeps each field's current value if its extra is absent.
 */
package com.ixsato.youxuanvip.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `SearchActivity$$ARouter$$Autowired` : ISyringe  {

    private var serializationService : SerializationService? = null
    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException for any other target.
        val substitute = target as SearchActivity
        // a missing extra leaves the keyword empty
        substitute.keyword = substitute.intent.getStringExtra("keyword") ?: substitute.keyword
        // When there is no extra, the current type is kept, which is TB by default.
        substitute.type = substitute.intent.getIntExtra("type",substitute.type)
    }
}
