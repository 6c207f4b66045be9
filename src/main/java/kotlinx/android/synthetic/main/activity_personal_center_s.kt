/*
 * Activity properties for the personal centre layout's views: a refresh layout, three TextViews
 * and many clickable areas. Each read runs findViewById again and can return null, so callers need
 * ?. or a null check.
 */
package kotlinx.android.synthetic.main.activity_personal_center_s

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jiameng.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Typed as the SmartRefreshLayout library class, so refresh calls need no cast.
 */
val Activity.refreshLayout: SmartRefreshLayout? get() = findViewById(R.id.refreshLayout)
val Activity.userName: TextView? get() = findViewById(R.id.userName)
val Activity.balanceText: TextView? get() = findViewById(R.id.balanceText)
val Activity.goldText: TextView? get() = findViewById(R.id.goldText)
val Activity.telephoneRootLayout: View? get() = findViewById(R.id.telephoneRootLayout)
val Activity.orderListLayout: View? get() = findViewById(R.id.orderListLayout)
val Activity.telephoneLayout: View? get() = findViewById(R.id.telephoneLayout)
val Activity.businessmenLoginLayout: View? get() = findViewById(R.id.businessmenLoginLayout)
val Activity.signDayLayout: View? get() = findViewById(R.id.signDayLayout)
val Activity.commodityCollectionLayout: View? get() = findViewById(R.id.commodityCollectionLayout)
val Activity.wrowseRecordsLayout: View? get() = findViewById(R.id.wrowseRecordsLayout)
val Activity.orderManagementLayout: View? get() = findViewById(R.id.orderManagementLayout)
/**
 * The four order areas are separate ids, each looked up on its own.
 */
val Activity.orderLayoutOne: View? get() = findViewById(R.id.orderLayoutOne)
val Activity.orderLayoutTwo: View? get() = findViewById(R.id.orderLayoutTwo)
val Activity.orderLayoutThree: View? get() = findViewById(R.id.orderLayoutThree)
val Activity.orderLayoutFour: View? get() = findViewById(R.id.orderLayoutFour)
val Activity.balanceRechargeLayout: View? get() = findViewById(R.id.balanceRechargeLayout)
val Activity.receivingAddressLayout: View? get() = findViewById(R.id.receivingAddressLayout)
val Activity.cardBagLayout: View? get() = findViewById(R.id.cardBagLayout)
val Activity.softUpdateLayout: View? get() = findViewById(R.id.softUpdateLayout)
val Activity.recommendFriendsLayout: View? get() = findViewById(R.id.recommendFriendsLayout)
val Activity.feedBackLayout: View? get() = findViewById(R.id.feedBackLayout)
val Activity.customerHotLayout: View? get() = findViewById(R.id.customerHotLayout)
val Activity.instructionsLayout: View? get() = findViewById(R.id.instructionsLayout)
val Activity.loginOut: View? get() = findViewById(R.id.loginOut)
