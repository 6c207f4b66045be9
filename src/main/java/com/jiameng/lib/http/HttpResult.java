/*
 * Reply holder with errcode, message, converted data and raw body text.
 */
package com.jiameng.lib.http;

public class HttpResult<T> {
    public int errcode;
    public String errmsg;
    public T data;
    public String text;
}
