// Stand-in for Matisse (not served): why a filter rejects a chosen file.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
