// Stand-in for Matisse (not served): where camera shots go (the system picker offers its own sources).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
