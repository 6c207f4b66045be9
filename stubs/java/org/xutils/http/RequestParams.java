// Stand-in for xUtils3 (not served): url and body parameters (strings or files) of a request.
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final String uri;
    final Map<String, Object> body = new LinkedHashMap<>();
    private boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void addBodyParameter(String name, Object value) {
        body.put(name, value);
    }
}
