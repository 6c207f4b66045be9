/*
 * Per-layout view lookups exposed as Activity properties; each read calls findViewById again, so a
 * result is null when the current content lacks that id.
 */
package kotlinx.android.synthetic.main.activity_banner_image

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jiameng.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Properties with the same names exist in other layout packages, so a file's import decides which
 * one it uses.
 */
val Activity.backLayout: View? get() = findViewById(R.id.backLayout)
val Activity.centerText: TextView? get() = findViewById(R.id.centerText)
val Activity.recyclerView: RecyclerView? get() = findViewById(R.id.recyclerView)
val Activity.refreshLayout: SmartRefreshLayout? get() = findViewById(R.id.refreshLayout)
val Activity.rightText: TextView? get() = findViewById(R.id.rightText)
val Activity.rightLayout: View? get() = findViewById(R.id.rightLayout)
