/*
 * Lets the user edit an existing banner or publish a new one. initData reads the "editType" extra;
 * in edit mode it fills the link field, the image and the id from the serialized MzBannerBean.
 * Tapping the image goes through ImageClickListener and ImagePermissionListener to a Matisse
 * picker, and the result returns in onActivityResult. There the picked file is shrunk and uploaded
 * by requestUploadFile, and the returned address is kept in getImgUrl. The submit button sends
 * getImgUrl, getBId and the typed link to requestUpMzBanner, and the right-hand action sends
 * getBId to requestDelBanner; each closes the screen when the reply's errcode is 0.
 */
package com.business.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.base.BaseActivity
import com.bumptech.glide.Glide
import com.business.bean.MzBannerBean
import com.google.gson.Gson
import com.jiameng.R
import com.jiameng.data.GlobalData
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.http.HttpResult
import com.bralavik.bean.UploadFileBean
import com.bralavik.utils.FileUtils
import com.bralavik.utils.LogUtil
import com.zhihu.matisse.Matisse

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_edit_banner_image.*

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * 编辑管理banner url
 */
class EditBannerImageActivity : BaseActivity() {

    private var mzBannerBean: MzBannerBean? = null

    /**
     * Any non-empty extra other than "edit" makes initData take the publish branch.
     */
    private var getEditType = "edit"
    /**
     * Stays "0" in publish mode, or in edit mode when the bean has no id, and is then sent as
     * "bid".
     */
    private var getBId = "0"

    /**
     * Left public because ImagePermissionListener passes it to forResult, and onActivityResult
     * matches the returned request code against it.
     */
    val REQUEST_CODE_CHOOSE = 0x17
    private val mPaths = ArrayList<String>()

    /**
     * Empty until edit mode loads the bean's ico or an upload succeeds, and it is sent as "img"
     * even while empty.
     */
    private var getImgUrl = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_banner_image
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE

        // Height is two fifths of the screen width, e.g. 1080 px wide gives 1080 * 2 / 5 = 432 px
        // tall.
        val layoutParams = LinearLayout.LayoutParams(imageView?.layoutParams)
        layoutParams.width = GlobalData.getInstance().screenData.screenWidth
        layoutParams.height = GlobalData.getInstance().screenData.screenWidth * 2 / 5

        imageView?.layoutParams = layoutParams
    }

    override fun setListener() {
        backLayout?.setOnClickListener { finish() }
        // The delete listener is set in both modes, while publish mode only hides rightText, so in
        // that mode it would send the default bid "0".
        rightLayout?.setOnClickListener { requestDelBanner(getBId) }
        imageView?.setOnClickListener(ImageClickListener(this))
        // The link text is read at tap time, not when the listener is set.
        editBtn?.setOnClickListener { requestUpMzBanner(getImgUrl, getBId, inputText?.text.toString()) }
    }

    override fun initData() {
        // TextUtils.isEmpty is true for null as well, so a missing extra keeps the "edit" default.
        if (!TextUtils.isEmpty(intent.getStringExtra("editType"))) {
            getEditType = intent.getStringExtra("editType")
        }
        if (getEditType == "edit") {
            centerText?.text = "修改"
            rightText?.visibility = View.VISIBLE
            rightText?.text = "删除"

            // The cast is to a non-null type, so edit mode needs a "data" extra; without it this
            // line throws.
            mzBannerBean = intent?.getSerializableExtra("data") as MzBannerBean
            if (!TextUtils.isEmpty(mzBannerBean?.url)) {
                inputText?.setText(mzBannerBean?.url)
                // Puts the cursor after the prefilled link.
                inputText?.setSelection(inputText?.text!!.length)
            }
            Log.i("data===", "===mzBannerBean?.ico===" + mzBannerBean?.ico)
            if (!TextUtils.isEmpty(mzBannerBean?.ico)) {
                Glide.with(mBaseActivity as FragmentActivity).load(mzBannerBean?.ico).into(imageView)
                // Keeps the current image address so saving without picking a new image resends
                // it.
                getImgUrl = mzBannerBean?.ico.toString()
            }
            if (!TextUtils.isEmpty(mzBannerBean?.id)) {
                getBId = mzBannerBean?.id.toString()
            }
            editBtn?.text = "修改"
        } else {
            centerText?.text = "发布"
            rightText?.visibility = View.GONE

            // Only a placeholder is shown; getImgUrl stays empty until an upload succeeds.
            Glide.with(mBaseActivity as FragmentActivity).load(R.mipmap.edit_banner_image_bg).into(imageView)
            editBtn?.text = "发布"
        }
    }


    /*接收图片数据*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            mPaths.clear()
            mPaths.addAll(Matisse.obtainPathResult(data))
            // Only the first path is used, matching maxSelectable(1) in the picker.
            val imagePath: String = mPaths.get(0)
            // A downscaled JPEG at quality 70 is written to a copy of the same name in the cache
            // folder and uploaded, so the chosen file stays as it is. If the pick can't be decoded
            // or writing fails, the chosen file is uploaded as it is.
            val image = FileUtils.getSmallBitmap(imagePath, 200, 200)

            // The copy takes the picked file's name, so a later pick with the same name overwrites
            // it.
            val f = File(cacheDir, File(imagePath).name)
            var uploadPath = imagePath
            try {
                val bos = BufferedOutputStream(FileOutputStream(f))
                // A null bitmap or a failed compress leaves written false, so the original path is
                // kept.
                val written = image?.compress(Bitmap.CompressFormat.JPEG, 70, bos) == true
                bos.flush()
                bos.close()
                if (written) uploadPath = f.path
            } catch (e: IOException) {
                e.printStackTrace()
            }
            requestUploadFile(uploadPath)
        }
    }

    private fun requestUploadFile(filePaths: String) {
        // Multipart POST to home_url plus this path, with the image under the field "file".
        val params: RequestParams = RequestParams(getString(R.string.home_url) + "Interface/uploadfile")
        params.isMultipart = true
        params.addBodyParameter("file", File(filePaths))
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onCancelled(cex: Callback.CancelledException) {
                Log.i("data===", "onCancelled===" + cex)
            }

            override fun onFinished() {
                Log.i("data===", "onFinished===")
            }

            // Upload success here means errcode 200, unlike the 0 checked by the banner requests;
            // it updates getImgUrl and the preview.
            override fun onSuccess(result: String) {
                Log.i("data===", "onSuccess===" + result)
                // 输出结果，都是些log日志
                try {
                    val ub: UploadFileBean? = Gson().fromJson(result, UploadFileBean::class.java);
                    // A null parse result shows nothing, and getImgUrl keeps its previous value.
                    if (ub != null) {
                        if (200 == ub.errcode) {
                            LogUtil.i("data===", "getUrl===" + ub.data.string)
                            getImgUrl = ub.data.string
                            Glide.with(mBaseActivity as FragmentActivity).load(getImgUrl).into(imageView)
                        } else {
                            Toast.makeText(mBaseActivity, ub.errmsg, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(mBaseActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
                }
            }

            // On a network error getImgUrl keeps its previous value, so a later submit sends the
            // old image.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                Log.i("data===", "onError===" + ex)
                Toast.makeText(mBaseActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * 修改卖家banner
     */
    private fun requestUpMzBanner(imgUrl: String, id: String, url: String) {
        // Sends the cached account and merchant credentials together with img, bid and the typed
        // link.
        val params: HashMap<String, String> = HashMap()
        //username
        params.put("username", UserDataCache.getSingle().account)
        //password
        params.put("password", UserDataCache.getSingle().password)
        //mzname
        params.put("mzname", UserDataCache.getSingle().mzAccount)
        //mzpass
        params.put("mzpass", UserDataCache.getSingle().mzPassword)
        //img
        params.put("img", imgUrl)
        //bid
        params.put("bid", id)
        params.put("url", url)
        // From here on, url names the endpoint path; the link parameter of the same name was
        // already stored under "url" on the line before.
        val url = "need5/upmzbanner"
        // errcode 0 closes the screen, and the server message is toasted in every case.
        HttpRequest.getSingle().post(url, params, MzBannerBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(bean: HttpResult<Any>) {
                if (bean.errcode == 0) {
                    finish()
                }
                Toast.makeText(mBaseActivity, bean.errmsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 删除卖家banner
     */
    private fun requestDelBanner(id: String) {
        // Uses the same credential set as the update request, plus only the banner id.
        val params: HashMap<String, String> = HashMap()
        //username
        params.put("username", UserDataCache.getSingle().account)
        //password
        params.put("password", UserDataCache.getSingle().password)
        //mzname
        params.put("mzname", UserDataCache.getSingle().mzAccount)
        //mzpass
        params.put("mzpass", UserDataCache.getSingle().mzPassword)
        //bid
        params.put("bid", id)
        val url = "need5/delbanner"
        // The same reply handling as the update: errcode 0 closes the screen, and the message is
        // always shown.
        HttpRequest.getSingle().post(url, params, MzBannerBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(bean: HttpResult<Any>) {
                if (bean.errcode == 0) {
                    finish()
                }
                Toast.makeText(mBaseActivity, bean.errmsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

}
