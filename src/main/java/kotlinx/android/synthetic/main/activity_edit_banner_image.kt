/*
 * Activity properties for the edit layout's views; each read resolves its id through findViewById
 * again and yields null when the id is absent.
 */
package kotlinx.android.synthetic.main.activity_edit_banner_image

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jiameng.R

val Activity.imageView: ImageView? get() = findViewById(R.id.imageView)
val Activity.backLayout: View? get() = findViewById(R.id.backLayout)
val Activity.rightLayout: View? get() = findViewById(R.id.rightLayout)
val Activity.editBtn: TextView? get() = findViewById(R.id.editBtn)
val Activity.inputText: EditText? get() = findViewById(R.id.inputText)
val Activity.centerText: TextView? get() = findViewById(R.id.centerText)
val Activity.rightText: TextView? get() = findViewById(R.id.rightText)
