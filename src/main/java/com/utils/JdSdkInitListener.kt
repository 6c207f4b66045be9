/*
 * Only logs successful SDK initialisation; nothing else here reacts to it.
 */
package com.utils

import android.util.Log
import com.kepler.jd.Listener.AsyncInitListener

class JdSdkInitListener : AsyncInitListener {
    override fun onSuccess() {
        Log.i("JdSdkInitListener", "init success")
    }
}
