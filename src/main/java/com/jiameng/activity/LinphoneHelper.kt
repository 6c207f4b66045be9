// Stand-in: no calling core runs in this part of the program, so exit() has nothing to stop.
package com.jiameng.activity

object LinphoneHelper {
    fun exit() {
    }
}
