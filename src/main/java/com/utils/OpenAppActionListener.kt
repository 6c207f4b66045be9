/*
 * Forwards each status to the helper's handler as an OpenAppStatusRunnable, and does nothing when
 * the helper or its handler is null.
 */
package com.utils

import com.kepler.jd.Listener.OpenAppAction

class OpenAppActionListener(val jingDongHelper: JingDongHelper?) : OpenAppAction {
    override fun onStatus(status: Int) {
        jingDongHelper?.mHandler?.post(OpenAppStatusRunnable(this, status))
    }
}
