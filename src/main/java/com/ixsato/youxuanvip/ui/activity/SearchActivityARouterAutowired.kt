package com.ixsato.youxuanvip.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `SearchActivity$$ARouter$$Autowired` : ISyringe  {

    private var serializationService : SerializationService? = null
    override fun inject(`object`: Any) {

        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Throws ClassCastException if handed anything other than a SearchActivity.
        val target=  `object`  as SearchActivity
        // a missing extra leaves the keyword empty
        target.keyword = target.intent.getStringExtra("keyword") ?: target.keyword
        // A missing extra keeps the default, GoodsType.TB.type.
        target.type = target.intent.getIntExtra("type",target.type)
    }
}
