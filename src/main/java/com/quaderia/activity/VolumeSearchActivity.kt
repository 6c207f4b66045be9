/*
 * Shows search results for the keyWords extra: the keyword becomes the title and is passed as
 * like_name, with an empty classid, to a QuadeRiaFragment.
 */
package com.quaderia.activity

import android.os.Bundle
import com.jiameng.R
import com.jiameng.activity.BaseActivity
import com.quaderia.fragment.QuadeRiaFragment

class VolumeSearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val keyWords = intent.getStringExtra("keyWords") ?: ""
        addBackListener()
        setMidTitle(keyWords)
        val fragment = QuadeRiaFragment()
        fragment.transmitData(mapOf("classid" to "", "like_name" to keyWords))
        // commitNow attaches the fragment before onCreate returns, rather than on a later pass of
        // the main loop.
        supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
    }
}
