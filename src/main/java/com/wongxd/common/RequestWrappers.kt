/*
 * Small builder for form posts: tkHttp fills in a RequestWrappers, posts its params to the tk_url
 * base followed by url, and routes the reply body to onSuccess.
 */
package com.wongxd.common

import com.jiameng.R
import com.jiameng.lib.BaseApplication
import com.jiameng.lib.http.FormPost

class RequestWrappers {
    var url: String = ""
    var params: Map<String, String> = mapOf()
    internal var success: (String) -> Unit = {}

    fun onSuccess(block: (String) -> Unit) {
        success = block
    }
}

fun tkHttp(init: RequestWrappers.() -> Unit) {
    val wrappers = RequestWrappers().apply(init)
    FormPost.post(BaseApplication.appContext.getString(R.string.tk_url) + wrappers.url, wrappers.params, null, "msg") { errcode, _, _, body ->
        Runnable { if (errcode != -1) wrappers.success(body) }
    }
}
