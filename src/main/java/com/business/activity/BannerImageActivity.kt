/*
 * Shows the banner images loaded from the server as a single-column list with pull-to-refresh.
 * Tapping a row opens EditBannerImageActivity in "edit" mode with that banner. A title-bar add
 * button opens the same screen in "add" mode. initData builds the adapter over dataList and then
 * starts a refresh. Each refresh clears dataList, posts the request and appends the response, then
 * shows or hides the add button. onRestart refreshes again, so the list reloads whenever the
 * activity comes back to the front.
 */
package com.business.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.base.BaseActivity
import com.business.adapter.BannerImageAdapter
import com.business.bean.MzBannerBean
import com.jiameng.R
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.http.HttpResult
import kotlinx.android.synthetic.main.activity_banner_image.*

class BannerImageActivity : BaseActivity() {
    //适配器
    private var adapter: BannerImageAdapter? = null
    //列表数据源
    private val dataList = ArrayList<MzBannerBean>()

    override fun getLayoutResource(): Int {
        return R.layout.activity_banner_image
    }

    override fun initView() {
        //设置标题栏
        backLayout?.let { it.visibility = View.VISIBLE }
        centerText?.let { it.text = "图片上传" }

        //设置列表布局类型
        recyclerView?.let {
            // A span count of 1 makes the grid behave as a plain vertical list, one banner per
            // row.
            it.layoutManager = GridLayoutManager(mBaseActivity, 1)
        }
    }

    override fun setListener() {
        //返回按钮事件
        backLayout?.let {
            it.setOnClickListener {
                finish()
            }
        }
    }

    override fun initData() {
        //初始化适配器
        setAdapter()
        //设置刷新事件
        initRefresh()
    }

    /**
     * 设置适配器
     */
    private fun setAdapter() {
        // dataList is only ever changed in place (clear, addAll) and each change is followed by
        // notifyDataSetChanged, so the adapter and the list stay in step.
        adapter=BannerImageAdapter(dataList)
        recyclerView?.let {
            it.adapter=adapter
        }
        adapter?.let {
            it.setOnItemClickListener { _, _, position ->
                val item=dataList[position]
                val intent = Intent(mBaseActivity, EditBannerImageActivity::class.java)
                intent.putExtra("editType", "edit")
                // Passing the bean as an extra requires MzBannerBean to be Serializable or
                // Parcelable.
                intent.putExtra("data", item)
                startActivity(intent)
            }
        }
    }

    /**
     * 设置刷新事件
     */
    private fun initRefresh() {
        refreshLayout?.let {
            it.autoRefresh()
        }
        refreshLayout?.let {
            // Load-more is turned off because one request returns the whole list and there is no
            // paging.
            it.setEnableLoadMore(false)
        }
        refreshLayout?.let {
            it.setOnRefreshListener { refreshLayout ->
                //清空数据列表
                dataList.clear()
                //刷新适配器
                adapter?.notifyDataSetChanged()
                //请求数据
                requestMzBanner()
            }
        }
    }

    /**
     * 请求数据
     */
    private fun requestMzBanner() {
        val map=HashMap<String,String>()
        // The request sends both the account credentials and the mz credentials held in
        // UserDataCache.
        map["username"]=UserDataCache.getSingle().account
        map["password"]=UserDataCache.getSingle().password
        map["mzname"]=UserDataCache.getSingle().mzAccount
        map["mzpass"]=UserDataCache.getSingle().mzPassword

        HttpRequest.getSingle()
            .post("need5/mzbanner",map,MzBannerBean::class.java,
                object : HttpCallBackListener<Any> {

                    override fun onBack(result: HttpResult<Any>) {
                        // The refresh is finished before errcode is checked, so the spinner stops
                        // on failed responses too.
                        refreshLayout?.finishRefresh()
                        // On a nonzero errcode the list stays empty after the earlier clear, and
                        // the add button keeps its previous state.
                        if(result.errcode==0){
                            // The cast to a nullable list lets a missing data field fall through
                            // as null. isNullOrEmpty then skips the addAll.
                            val list=result.data as ArrayList<MzBannerBean>?
                            //有数据时
                            if(!list.isNullOrEmpty()){
                                //添加到列表数据源
                                dataList.addAll(list)
                            }
                            //刷新适配器
                            adapter?.notifyDataSetChanged()

                            // The add button appears only while fewer than 5 banners are loaded;
                            // at 5 or more it is hidden, its text cleared and its click dropped.
                            if(dataList.size < 5) {
                                rightText?.let {
                                    it.visibility = View.VISIBLE
                                }
                                rightText?.let {
                                    it.text = "添加"
                                }
                                rightLayout?.let {
                                    it.setOnClickListener(RightLayoutClickListener())
                                }
                            }else{
                                rightText?.let {
                                    it.visibility = View.GONE
                                }
                                rightText?.let {
                                    it.text = ""
                                }
                                // Passing null removes the listener, so taps on the empty right
                                // area do nothing while five or more banners exist.
                                rightLayout?.setOnClickListener(null)
                            }
                        }
                    }
                })
    }

    /**
     * 按钮点击事件
     */
    inner class RightLayoutClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            val intent = Intent(mBaseActivity, EditBannerImageActivity::class.java)
            // Add mode sends no "data" extra, which tells it apart from the edit path.
            intent.putExtra("editType", "add")
            startActivity(intent)
        }
    }

    override fun onRestart() {
        super.onRestart()
        //自动刷新列表
        refreshLayout?.let {
            // Coming back from the edit screen runs this refresh, so added or changed banners show
            // up without a manual pull.
            it.autoRefresh()
        }
    }
}
