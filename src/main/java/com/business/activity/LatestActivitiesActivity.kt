/*
 * Shows the logged-in merchant's activities in a paged list, with pull-to-refresh, load-more, and
 * edit and delete actions on each item. initData binds the adapter to dataList and sets up the
 * refresh layout. Refresh clears the list and resets the page to 1, while load-more moves to the
 * next page. Both call requestActivity, which appends the server rows to the list the adapter
 * shares. A successful delete and a return to this screen both trigger a full reload.
 */
package com.business.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.base.BaseActivity
import com.business.adapter.LatestActivitiesAdapter
import com.business.bean.ActivityBean
import com.jiameng.R
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.http.HttpResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class LatestActivitiesActivity : BaseActivity() {
    private var adapter: LatestActivitiesAdapter? = null
    /**
     * The adapter holds this same list, so changing it and calling notifyDataSetChanged updates
     * the screen.
     */
    private val dataList = ArrayList<ActivityBean>()
    private var pageIndex = 1
    /**
     * Set to false while a load-more request is pending and back to true when onBack runs, so only
     * one extra page is requested at a time.
     */
    private var isLoadMore = true

    override fun getLayoutResource(): Int {
        return R.layout.activity_latest_activities
    }

    override fun initView() {
        //设置标题
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.centerText)?.text = "最新活动"
        // A span count of 1 lays the grid out as a single vertical column.
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mBaseActivity, 1)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        setAdapter()
        initRefresh()
    }

    private fun setAdapter() {
        adapter = LatestActivitiesAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The position indexes dataList directly because the adapter was built on that same list.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.editText -> {
                    val intent = Intent(mBaseActivity, LatestActivitiesDetailsActivity::class.java)
                    intent.putExtra("mz_agentid", dataList[position].mz_agentid)
                    intent.putExtra("id", dataList[position].id)
                    startActivity(intent)
                }
            }

            when (view.id) {
                R.id.deleteText -> {
                    requestActivityDel(dataList[position].id)
                }
            }
        }
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Clearing first keeps the reloaded page 1 from being appended after the old rows.
            dataList.clear()
            adapter?.notifyDataSetChanged()
            pageIndex = 1
            requestActivity()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            if (isLoadMore) {
                // For example, with page 1 shown, pulling up requests page 2, and any further pull
                // is ignored until that response arrives.
                pageIndex++
                isLoadMore = false
                requestActivity()
            }
        }
    }

    /**
     * 获取活动
     */
    private fun requestActivity() {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        // The server returns up to 10 rows per page.
        map["pagesize"] = "10"
        map["mz_id"] = UserDataCache.getSingle().businessLoginInfo.id
        map["page"] = "$pageIndex"
        HttpRequest.getSingle().post("need5/activity", map, ActivityBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // One callback serves both refresh and load-more, so the flag is reset and both
                // indicators are stopped on every response, success or not.
                isLoadMore = true
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                if (result.errcode == 0) {
                    // A null or empty page adds nothing, but the adapter is still notified below.
                    val data = result.data as ArrayList<ActivityBean>?
                    if (!data.isNullOrEmpty()) {
                        dataList.addAll(data)
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 删除活动
     */
    private fun requestActivityDel(actId: String) {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["mzname"] = UserDataCache.getSingle().mzAccount
        map["mzpass"] = UserDataCache.getSingle().mzPassword
        map["act_id"] = actId
        HttpRequest.getSingle().post("need5/activitydel", map, ActivityBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                if (result.errcode == 0) {
                    // Reloads from page 1 through the refresh listener, so the deleted item
                    // disappears.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
                }
                // The server's message is shown whether the delete succeeded or failed.
                Toast.makeText(mBaseActivity, result.errmsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads when the screen comes back to the foreground, for example after the detail
        // screen closes, so edits made there appear in the list.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }
}
