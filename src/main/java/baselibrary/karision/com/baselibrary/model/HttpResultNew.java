/*
 * Holds one request's outcome: the caller's what tag, the server's error code and message, and the
 * parsed data.
 */
package baselibrary.karision.com.baselibrary.model;

public class HttpResultNew implements IBaseModel {
    /**
     * Public and mutable, unlike the other fields; listeners compare it with the tag given to
     * HttpUtils.post.
     */
    public int what;
    private final int errcode;
    private final String msg;
    private final Object data;

    public HttpResultNew(int what, int errcode, String msg, Object data) {
        this.what = what;
        this.errcode = errcode;
        this.msg = msg;
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
