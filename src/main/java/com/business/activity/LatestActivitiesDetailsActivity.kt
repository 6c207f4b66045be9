/*
 * This screen edits one posted item. initData reads the agent id and item id from the intent and
 * fetches the current title and image, which fill the text field and image view and seed
 * getImgUrl. Tapping the image is handled by ActivityImageClickListener. A picked file comes back
 * in onActivityResult; if it decodes as an image it is shrunk and re-encoded into a cache copy,
 * and then it is uploaded, after which getImgUrl holds the server's URL. Confirming sends the
 * edited text, getImgUrl and getActId, and closes the screen on success.
 */
package com.business.activity

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.base.BaseActivity
import com.bumptech.glide.Glide
import com.business.bean.ActivityBean
import com.business.bean.ActivityDeitlBean
import com.google.gson.Gson
import com.jiameng.R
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
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class LatestActivitiesDetailsActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_latest_activities_details
    }

    /**
     * Both ids start empty and stay empty when the intent lacks the extra, and the detail request
     * is then sent with empty values.
     */
    private var getMzAgentId = ""
    private var getActId = ""
    override fun initView() {
        //返回按钮初始化
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        //标题栏文字
        findViewById<TextView>(R.id.centerText)?.text = "修改动态"

    }

    override fun setListener() {
        //返回按钮监听
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.imageView)?.setOnClickListener(
            ActivityImageClickListener(this)
        )
        //确认修改
        findViewById<Button>(R.id.editBtn)?.setOnClickListener {
            // A blank text field stops the update here, but getImgUrl is not checked, so an empty
            // image value can still be sent.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputText).text)) {
                Toast.makeText(mBaseActivity, "请输入动态", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // getImgUrl is read at click time, so it holds whichever value came last: the loaded
            // image or the latest successful upload.
            requestUpActivity(findViewById<EditText>(R.id.inputText).text.toString(), getImgUrl, getActId)
        }
    }

    override fun initData() {
        if (intent.getStringExtra("mz_agentid") != null) {
            getMzAgentId = intent.getStringExtra("mz_agentid")
        }
        if (intent.getStringExtra("id") != null) {
            getActId = intent.getStringExtra("id")
        }
        requestActivityDeitl(getMzAgentId, getActId)
    }


    /**
     * 找金融-某经理-根据动态ID获取动态标题和图片
     */
    private fun requestActivityDeitl(mzAgentid: String, actId: String) {
        // Every request in this class carries the cached account and password from UserDataCache
        // alongside its own fields.
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["mz_agentid"] = mzAgentid
        map["act_id"] = actId
        HttpRequest.getSingle()
            .post(
                "need5/activitydeitl", map, ActivityDeitlBean::class.java,
                object : HttpCallBackListener<ActivityDeitlBean> {
                    override fun onBack(result: HttpResult<ActivityDeitlBean>) {

                        // For this endpoint errcode 0 means success; any other code only shows the
                        // server's errmsg, and the fields keep their current contents.
                        if (result.errcode == 0) {
                            val bean = result.data
                            if (!TextUtils.isEmpty(bean?.title)) {
                                findViewById<EditText>(R.id.inputText)?.setText(bean?.title)
                                // Puts the cursor after the loaded title so typing continues at
                                // its end.
                                findViewById<EditText>(R.id.inputText)?.setSelection(findViewById<EditText>(R.id.inputText)?.text!!.length)
                            }
                            if (!TextUtils.isEmpty(bean?.img)) {
                                Glide.with(mBaseActivity)
                                    .load(bean?.img)
                                    .into(findViewById<ImageView>(R.id.imageView))
                                // Storing the loaded URL lets a confirm without a new pick re-send
                                // the current image.
                                getImgUrl = bean?.img.toString()
                            }
                        } else {
                            Toast.makeText(mBaseActivity, result.errmsg, Toast.LENGTH_SHORT)
                                .show()
                        }

                    }
                })
    }

    /**
     * 跳转自定义相册
     */
    val REQUEST_CODE_CHOOSE = 23//定义请求码常量
    /**
     * Holds the paths from the latest pick, cleared first so that index 0 belongs to this pick and
     * not an earlier one.
     */
    private val mPaths = ArrayList<String>()
    private var getImgUrl = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks do nothing here beyond the super call.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mPaths.clear()
            mPaths.addAll(Matisse.obtainPathResult(data))
            val filePath = mPaths[0]
            var bitmap: Bitmap? = FileUtils.getSmallBitmap(filePath, 200, 200)//压缩后的图片
            // The cache copy keeps the picked file's name, so picking another file with the same
            // name overwrites the earlier copy.
            val file = File(cacheDir, File(filePath).name)
            // This starts as the picked file, so a file that does not decode is uploaded
            // unchanged.
            var uploadPath = filePath
            //无法解码为图片时不覆盖原文件
            if (bitmap != null) {
                try {
                    // The 200×200 downscaled JPEG goes to a copy of the same name in the cache
                    // folder, so the upload below sends the re-encoded image and the picked file
                    // stays as it is.
                    val bos = BufferedOutputStream(FileOutputStream(file))
                    //把bitmap以70的质量压缩到对应的文件中
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos)
                    bos.flush()
                    bos.close()
                    // The upload switches to the copy only after the write completes; an
                    // IOException leaves uploadPath on the original.
                    uploadPath = file.path

                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            requestUploadFile(uploadPath)
        }
    }

    /**
     * 找金融-某经理-修图片上传
     */
    private fun requestUploadFile(filePaths: String) {
        // The URL is the home_url string resource followed by Interface/uploadfile, and the file
        // is sent in the multipart part named "file".
        val requestParams = RequestParams(getString(R.string.home_url) + "Interface/uploadfile")
        requestParams.isMultipart = true// 有上传文件时使用multipart表单, 否则上传原始文件流.
        requestParams.addBodyParameter("file", File(filePaths))
        x.http().post(requestParams, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                Log.i("data===", "onSuccess===" + result)
                try {
                    val bean = Gson().fromJson(result, UploadFileBean::class.java)
                    if (bean != null) {
                        // This endpoint reports success as errcode 200, unlike the 0 checked by
                        // the two HttpRequest calls.
                        if (200 == bean.errcode) {
                            LogUtil.i("data===", "getUrl===" + bean.data.string)
                            // The returned URL replaces getImgUrl and is shown at once, so the
                            // next confirm sends it.
                            getImgUrl = bean.data.string
                            Glide.with(mBaseActivity)
                                .load(getImgUrl)
                                .into(findViewById<ImageView>(R.id.imageView))
                        } else {
                            Toast.makeText(mBaseActivity, bean.errmsg, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A reply that Gson cannot parse, or any other exception while handling it,
                    // ends here with the same message as a network error.
                    Toast.makeText(mBaseActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
                }
            }

            // On an upload error getImgUrl keeps its previous value, which is the loaded image or
            // empty, and the user is told.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                Log.i("data===", "onError===" + ex)
                Toast.makeText(mBaseActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                Log.i("data===", "onCancelled===" + cex)
            }

            override fun onFinished() {
                Log.i("data===", "onFinished===")
            }
        })

    }

    /**
     * 找金融-某经理-修改动态
     */
    private fun requestUpActivity(title: String, img: String, actId: String) {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        // Besides the account login, the update also sends the mzAccount and mzPassword pair from
        // UserDataCache.
        map["mzname"] = UserDataCache.getSingle().mzAccount
        map["mzpass"] = UserDataCache.getSingle().mzPassword
        map["title"] = title
        map["img"] = img
        map["act_id"] = actId
        HttpRequest.getSingle()
            .post(
                "need5/upactivity", map, ActivityBean::class.java,
                object : HttpCallBackListener<ActivityBean> {
                    override fun onBack(result: HttpResult<ActivityBean>) {
                        // On errcode 0 the screen closes, and the errmsg toast is shown either
                        // way, so a success also displays the server's message.
                        if (result.errcode == 0) {
                            finish()
                        }
                        Toast.makeText(mBaseActivity, result.errmsg, Toast.LENGTH_SHORT)
                            .show()

                    }
                })
    }
}
