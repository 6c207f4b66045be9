// Stand-in for Matisse (not served): Glide image loader of the picker (the system picker draws its own grid).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
