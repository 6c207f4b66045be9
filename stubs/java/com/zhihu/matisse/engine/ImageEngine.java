// Stand-in for Matisse (not served): image loader type of the picker (the system picker draws its own grid).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
