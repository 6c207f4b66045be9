/*
 * Callback that receives one HttpResult per request, on the main thread when the request goes
 * through HttpRequest.
 */
package com.jiameng.lib.http;

public interface HttpCallBackListener<T> {
    void onBack(HttpResult<T> result);
}
