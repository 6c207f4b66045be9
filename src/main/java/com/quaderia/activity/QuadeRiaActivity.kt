/*
 * Builds a screen with a full-width banner carousel, a scrolling text line, and a tab strip that
 * has one QuadeRiaFragment per category. initView sizes the banner, setListener wires the back,
 * record and search buttons, and initData reads the intent extras, sets the header and calls
 * requestData. requestData sends two independent POST requests carrying the cached account and
 * password: the banner response fills the carousel and the text line, and the class response
 * builds the tab titles and then calls initTabLayout. The live instance is kept in the companion,
 * and refreshData re-requests only after requestData has run once.
 */
package com.quaderia.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.jiameng.R
import com.jiameng.activity.view.textview.MyText
import com.jiameng.data.GlobalData
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.http.HttpResult
import com.jiameng.lib.view.MyViewPagerBanners
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.quaderia.bean.BannerBean
import com.quaderia.bean.GetSuperBannerBean
import com.quaderia.bean.GetSuperClassBean
import com.quaderia.fragment.QuadeRiaFragment
import com.utils.ColorHelper
import com.utils.TaoShopHelper
import com.utils.ToastHelper

class QuadeRiaActivity : BaseActivity() {

    companion object {
        /**
         * Set in initView and cleared in onDestroy only while it still points at the instance
         * being destroyed, so destroying an older instance cannot wipe a newer one's reference.
         */
        var quadeRiaActivity: QuadeRiaActivity? = null
    }

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null

    /**
     * Becomes true in requestData and false in onDestroy, and gates refreshData.
     */
    private var isRefreshData = false

    /**
     * With the default "hide", the back layout stays gone unless the intent's showBack extra
     * supplies another value.
     */
    private var getShowBack = "hide"
    private var getTitle = "精选优品"

    /**
     * These lists run in parallel: entry i of titleDataList is built from dataList[i] and is
     * paired with fragmentsList[i] in the adapter.
     */
    private var dataList = ArrayList<GetSuperClassBean>()
    private var titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private val fragmentsList = ArrayList<Fragment>()

    override fun initView() {
        quadeRiaActivity = this@QuadeRiaActivity

        findViewById<TextView>(R.id.rightText)?.visibility = View.VISIBLE

        // Banner is full screen width with a 2:1 aspect ratio
        val layoutParams = LinearLayout.LayoutParams(findViewById<MyViewPagerBanners>(R.id.bannerView).layoutParams)
        // Integer division gives the 2:1 ratio, for example a width of 1080 gives a height of 540.
        layoutParams.width = GlobalData.getInstance().screenData.screenWidth
        layoutParams.height = GlobalData.getInstance().screenData.screenWidth / 2
        findViewById<MyViewPagerBanners>(R.id.bannerView)?.layoutParams = layoutParams
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.rightLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the extra "mold" with the value "1" to the record list screen.
                val intent = Intent(mBaseActivity, VolumeRecordListActivity::class.java)
                intent.putExtra("mold", "1")
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.searchBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With an empty input, the field's own hint is shown as a toast and no search
                // screen opens.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.searchInput).text)) {
                    val intent = Intent(mBaseActivity, VolumeSearchActivity::class.java)
                    intent.putExtra("keyWords", findViewById<EditText>(R.id.searchInput).text.toString())
                    startActivity(intent)
                } else {
                    ToastHelper.shortToast(mBaseActivity, findViewById<EditText>(R.id.searchInput).hint)
                }
            }
        })
    }

    override fun initData() {
        // A missing or empty extra keeps the default title, and the same holds for showBack below.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack")
        }
        // Only the exact value "hide" hides the back layout, and any other showBack value shows
        // it.
        if ("hide" == getShowBack) {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle
        findViewById<TextView>(R.id.rightText)?.text = "兑换记录"
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // The carousel resumes cycling here and is paused in onStop, so it only cycles while the
        // screen is active.
        findViewById<MyViewPagerBanners>(R.id.bannerView)?.startImageCycle()
    }

    override fun onStop() {
        super.onStop()
        findViewById<MyViewPagerBanners>(R.id.bannerView)?.pushImageCycle()
    }

    override fun onDestroy() {
        super.onDestroy()
        isRefreshData = false
        if (quadeRiaActivity === this) quadeRiaActivity = null
    }

    fun refreshData() {
        // Before the first requestData this does nothing, and after onDestroy it does nothing
        // again.
        if (isRefreshData) {
            requestData()
        }
    }

    fun requestData() {
        // The flag is set before any response arrives, so refreshData works even if both requests
        // fail.
        isRefreshData = true
        // The two requests do not depend on each other, their responses may arrive in either
        // order, and each updates only its own views.
        requestGetSuperBanner()
        requestGetSuperClass()
    }

    private fun requestGetSuperBanner() {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        // The response data is parsed as GetSuperBannerBean and cast back below.
        HttpRequest.getSingle().post("need4/getsuperbanner", map, GetSuperBannerBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                if (result.errcode == 0) {
                    val getSuperBannerBean = result.data as GetSuperBannerBean?
                    if (getSuperBannerBean != null) {
                        // An empty banner list or empty text leaves the views as they were rather
                        // than clearing them.
                        if (!getSuperBannerBean.banner.isEmpty()) {
                            setBannerData(getSuperBannerBean.banner)
                        }
                        if (!TextUtils.isEmpty(getSuperBannerBean.led)) {
                            setMyTextData(getSuperBannerBean.led)
                        }
                    }
                } else {
                    // A non-zero errcode only shows the server's errmsg, and nothing on screen
                    // changes.
                    ToastHelper.shortToast(mBaseActivity, result.errmsg)
                }
            }
        })
    }

    private fun requestGetSuperClass() {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("need4/getsuperclass", map, GetSuperClassBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                if (result.errcode == 0) {
                    // A null result is treated like an empty list.
                    val data = result.data as ArrayList<GetSuperClassBean>?
                    dataList.clear()
                    if (!data.isNullOrEmpty()) {
                        dataList.addAll(data)
                    }
                    if (!dataList.isEmpty()) {
                        titleDataList.clear()
                        // Each class becomes one tab carrying its id and name, in server order.
                        for (i in  dataList.indices) {
                            val commonTabLayoutTitleBean = CommonTabLayoutTitleBean()
                            commonTabLayoutTitleBean.id = dataList[i].id
                            commonTabLayoutTitleBean.titleName = dataList[i].name
                            titleDataList.add(commonTabLayoutTitleBean)
                        }
                        initTabLayout()
                    }
                } else {
                    // This toast uses the companion reference as its context, not mBaseActivity.
                    ToastHelper.shortToast(quadeRiaActivity, result.errmsg)
                }
            }
        })
    }

    /**
     * Rebuilds every fragment from titleDataList on each call; each one gets its classid and an
     * empty like_name through transmitData.
     */
    private fun initTabLayout() {
        //fragment内容
        fragmentsList.clear()
        for (i in titleDataList.indices) {
            val quadeRiaFragment = QuadeRiaFragment()
            val map = HashMap<String, String>()
            map["classid"] = titleDataList[i].id
            map["like_name"] = ""
            quadeRiaFragment.transmitData(map)
            fragmentsList.add(quadeRiaFragment)
        }

        //设置tabLayout模式为滚动
        if (titleDataList.size > 5) {
            findViewById<QMUITabSegment>(R.id.tabLayout)?.setMode(QMUITabSegment.MODE_SCROLLABLE)
        } else {
            findViewById<QMUITabSegment>(R.id.tabLayout)?.setMode(QMUITabSegment.MODE_FIXED)
        }
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setHasIndicator(true)
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setIndicatorWidthAdjustContent(true)//依据标题宽度设置下划线的宽度
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setDefaultNormalColor(ColorHelper.getColor(mBaseActivity, R.color.main_color))
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setDefaultSelectedColor(ColorHelper.getColor(mBaseActivity, R.color.main_color))
        // reset makes the segment drop its old tabs before setupWithViewPager fills it from the
        // new adapter.
        findViewById<QMUITabSegment>(R.id.tabLayout)?.reset()

        // A new adapter is built on each call, so it pairs the freshly rebuilt titles with the
        // freshly rebuilt fragments.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)
        // Keeps one page on each side of the current page alive.
        findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewPager)?.adapter = commonTabLayoutAdapter
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        // After a rebuild the first category is always selected.
        findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0

        // All four callbacks are empty; switching tabs is driven by the ViewPager link set up
        // above.
        findViewById<QMUITabSegment>(R.id.tabLayout).addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {
            }

            override fun onTabSelected(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    private fun setBannerData(bannerList: List<BannerBean>) {
        val strings = ArrayList<String>()
        // The image list keeps the order of bannerList, so the click position pos indexes the
        // matching BannerBean.
        for (bannerBean in bannerList) {
            strings.add(bannerBean.img)
        }
        findViewById<MyViewPagerBanners>(R.id.bannerView)?.setImageResources(strings, object : MyViewPagerBanners.PagerBannersListener {
            override fun onImageClick(pos: Int, imageView: View?) {
                // Opens the banner's url in a web view with an empty title.
                TaoShopHelper.openWebView(mBaseActivity, "", bannerList[pos].url)
            }
        })
        // Restarts cycling right away, since new data may arrive after onResume has already run.
        findViewById<MyViewPagerBanners>(R.id.bannerView)?.startImageCycle()
    }

    private fun setMyTextData(string: String) {
        findViewById<MyText>(R.id.ledText)?.text = string
        // init receives the window manager before startScroll runs, after the text has been set.
        findViewById<MyText>(R.id.ledText)?.init(windowManager)
        findViewById<MyText>(R.id.ledText)?.startScroll()
    }

    override fun getLayoutResource(): Int {
        // This layout must contain every view id that the methods above look up.
        return R.layout.activity_super_volume
    }

}
