// Stand-in for xUtils3 (not served): posts forms (multipart with files) on a background thread, answers on the main thread.
package org.xutils.http;

import android.os.Handler;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpManager {
    private final Handler mainHandler;

    public HttpManager(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * Returns nothing in this stub, so a request cannot be cancelled and onCancelled is never
     * called; the library's post returns a Cancelable. Each call starts its own thread.
     */
    public void post(final RequestParams params, final Callback.CommonCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(params.uri).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    String boundary = "----xutils" + System.currentTimeMillis();
                    conn.setRequestProperty("Content-Type", params.isMultipart()
                            ? "multipart/form-data; boundary=" + boundary : "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    if (params.isMultipart()) {
                        writeMultipart(out, params, boundary);
                    } else {
                        StringBuilder form = new StringBuilder();
                        for (Map.Entry<String, Object> e : params.body.entrySet()) {
                            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                        }
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    out.close();
                    int code = conn.getResponseCode();
                    // Only status 200 counts as success in this stub, and any other status reaches
                    // onError as a plain IOException; the library reports HTTP failures as
                    // HttpException.
                    if (code == HttpURLConnection.HTTP_OK) {
                        body = read(conn.getInputStream());
                    } else {
                        error = new IOException("HTTP " + code);
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    error = e;
                }
                final String result = body;
                final Throwable ex = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ex == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(ex, false);
                        }
                        callback.onFinished();
                    }
                });
            }
        }).start();
    }

    private static void writeMultipart(OutputStream out, RequestParams params, String boundary) throws IOException {
        for (Map.Entry<String, Object> e : params.body.entrySet()) {
            Object value = e.getValue();
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
            if (value instanceof File) {
                head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream";
            }
            out.write((head + "\r\n\r\n").getBytes("UTF-8"));
            if (value instanceof File) {
                InputStream in = new FileInputStream((File) value);
                copy(in, out);
                in.close();
            } else {
                out.write(String.valueOf(value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        in.close();
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
