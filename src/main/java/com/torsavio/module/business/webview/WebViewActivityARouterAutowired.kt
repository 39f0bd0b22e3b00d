package com.torsavio.module.business.webview

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * The injector ARouter's annotation processor would write for WebViewActivity's @Autowired fields:
 * each field keeps its value when its extra is absent.
 */
public class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val instance = target as WebViewActivity
        val intent = instance.intent
        instance.url = intent.getStringExtra("r_url") ?: instance.url
        instance.title = intent.getStringExtra("r_title") ?: instance.title
        instance.pageFromType = intent.getIntExtra("r_page_from_type", instance.pageFromType)
    }
}
