/*
 * Shared list and network helpers, compiled into the Java class Lists. tkPost posts to the tk_url
 * server and hands the data, or null after an error toast, to a DataBack; needPost does the same
 * through HttpRequest with the cached account. bindList and tkList wire a RecyclerView and refill
 * a list from one request. BaseListFragment adds paging with a SmartRefreshLayout: page 1 replaces
 * the list, later pages append, and the page counter advances only on a non-empty page.
 */
@file:JvmName("Lists")

package com.bralavik.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import com.bralavik.activity.CommodityDetailActivity
import com.bralavik.adapter.CommodityHorizontalAdapter
import com.bralavik.bean.ItemBean
import com.bralavik.bean.ItemsBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jiameng.R
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.BaseApplication
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Receives the reply data, or null after an error code.
 */
fun interface DataBack {
    fun onData(data: Any?)
}

/**
 * Builds the URL as the tk_url string plus path and tags the request with what 1; results carrying
 * any other what are dropped and back is not called for them.
 */
fun tkPost(context: Context?, path: String, params: Map<String, *>?, clazz: Class<*>, back: DataBack) {
    // The diy values and the base URL come from the application context, not from the caller's
    // context, which may be null.
    val app = BaseApplication.appContext
    HttpUtils.post(app.getString(R.string.diy4), app.getString(R.string.diy5), app.getString(R.string.tk_url) + path,
            params, context, clazz, INetListenner { model ->
        if (model is HttpResultNew && model.what == 1) {
            // Success here is errcode 200; any other code shows the server message and delivers
            // null.
            if (model.errcode != 200) ToastUtil.show(model.msg)
            back.onData(if (model.errcode == 200) model.data else null)
        }
    }, 1, true)
}

fun needPost(path: String, params: Map<String, String>, clazz: Class<*>, back: DataBack) {
    // Copied so the added credentials do not change the caller's map.
    val map = HashMap(params)
    // The cached account and password are added on every call and override params with the same
    // names.
    map["username"] = UserDataCache.getSingle().account
    map["password"] = UserDataCache.getSingle().password
    HttpRequest.getSingle().post(path, map, clazz, HttpCallBackListener<Any> { result ->
        if (result.errcode != 0) ToastUtil.show(result.errmsg)
        // Success on this path is errcode 0, not 200; a failure shows errmsg and delivers null.
        back.onData(if (result.errcode == 0) result.data else null)
    })
}

fun openDetail(context: Context, itemId: String?) {
    // A null itemId is still sent as the extra.
    context.startActivity(Intent(context, CommodityDetailActivity::class.java).putExtra("item_id", itemId))
}

/**
 * Installs a vertical layout and the adapter; a row click reads list[p] at click time, so list
 * must be the one the adapter shows.
 */
fun <T> bindList(rv: RecyclerView, adapter: BaseQuickAdapter<T, *>, list: List<T>, itemId: (T) -> String?) {
    rv.layoutManager = LinearLayoutManager(rv.context)
    rv.adapter = adapter
    adapter.setOnItemClickListener { _, _, p -> openDetail(rv.context, itemId(list[p])) }
}

/**
 * Replaces the list's contents with the reply and then redraws; an error or a non-list reply
 * leaves the list empty, because it is cleared first.
 */
@Suppress("UNCHECKED_CAST")
fun <T> tkList(context: Context, path: String, params: Map<String, *>?, clazz: Class<T>, list: MutableList<T>, adapter: RecyclerView.Adapter<*>) =
        tkPost(context, path, params, clazz, DataBack { data ->
            list.clear()
            if (data is List<*>) list.addAll(data as List<T>)
            adapter.notifyDataSetChanged()
        })

/**
 * Subclasses supply fetch; the base owns the rows, the request params, the page counter and the
 * view wiring.
 */
abstract class BaseListFragment<T> : Fragment() {
    protected val list = ArrayList<T>()
    // Filter params from transmitData, copied into every page request by pageParams.
    protected val params = HashMap<String, String>()
    // Name that an incoming id key is renamed to in params; subclasses may override it.
    protected open val idKey = "id"
    // Null until onViewCreated; CommodityGridFragment.applyLayout checks this.
    protected var recyclerView: RecyclerView? = null
    // Last page that returned rows; load-more requests page + 1.
    private var page = 1

    // Keys become strings and null values become empty; e.g. {id=5, tag=null} with idKey cid gives
    // cid=5 and an empty tag. Call before the view is created so the first request carries them.
    fun transmitData(map: Map<*, *>) = map.forEach { (k, v) -> params[if (k == "id") idKey else "$k"] = "${v ?: ""}" }

    protected abstract fun fetch(page: Int, back: DataBack)

    protected open fun row(item: T): Array<String?> = arrayOf()

    protected open fun onItemClick(item: T) {}

    protected open fun newLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    protected open fun newAdapter(): BaseQuickAdapter<T, *> = object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_image_text, list) {
        override fun convert(helper: BaseViewHolder, item: T) {
            // The default adapter reads indexes 0 to 2 as image URL, title and text, so a subclass
            // relying on it must return three entries.
            val texts = row(item)
            Glide.with(mContext).load(texts[0]).into(helper.getView<ImageView>(R.id.image_view))
            helper.setText(R.id.title_text, texts[1])
            helper.setText(R.id.text_view, texts[2])
        }
    }

    // Copies params and adds page and a fixed pagesize of 10; e.g. page 3 gives page=3,
    // pagesize=10.
    protected fun pageParams(page: Int) = HashMap(params).apply { put("page", "$page"); put("pagesize", "10") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val a = newAdapter()
        // Looks up the clicked row in list, which the adapter shares.
        a.setOnItemClickListener { _, _, p -> onItemClick(list[p]) }
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        rv.layoutManager = newLayoutManager()
        rv.adapter = a
        recyclerView = rv
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        // Load-more asks for the page after the last non-empty one.
        refresh.setOnLoadMoreListener { load(page + 1, refresh) }
        // The first page is requested as soon as the view exists.
        load(1, refresh)
    }

    // Each delivered reply first stops the load-more spinner, errors included.
    @Suppress("UNCHECKED_CAST")
    private fun load(p: Int, refresh: SmartRefreshLayout) = fetch(p, DataBack { data ->
        refresh.finishLoadMore()
        // Page 1 replaces the list; later pages append.
        if (p == 1) list.clear()
        // An empty or failed page leaves page unchanged; e.g. page 2 followed by an empty page 3
        // keeps page 2, so the next load-more asks for 3 again.
        if (data is List<*> && data.isNotEmpty()) {
            list.addAll(data as List<T>)
            page = p
        }
        recyclerView?.adapter?.notifyDataSetChanged()
    })
}

/**
 * Pages api/items with the fragment's params, unwraps ItemsBean.item for the base class, and opens
 * the detail page on click.
 */
open class ItemsFragment : BaseListFragment<ItemBean>() {
    /**
     * A null or non-ItemsBean reply reaches load as null.
     */
    override fun fetch(page: Int, back: DataBack) =
            tkPost(context, "api/items", pageParams(page), ItemsBean::class.java, DataBack { back.onData((it as? ItemsBean)?.item) })

    override fun newAdapter(): BaseQuickAdapter<ItemBean, *> = CommodityHorizontalAdapter(list)

    override fun onItemClick(item: ItemBean) = openDetail(requireContext(), item.item_id)
}
