/*
 * Lets the user write a post and pick up to nine pictures, then publishes it through
 * PublishPresenter. Title bar action 3 calls sendImageList, which starts one upload per picture on
 * a pool thread. Each publishImageSuccess callback stores its URL by index and counts it. When the
 * count reaches the array size, sendDynamicContent joins the URLs and sends a DynamicBody, and
 * publishContent then closes the page. content, imageUrlArray and imageSendSum are shared across
 * these steps, so imageUrlArray must be sized before any upload callback arrives.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.PublishView
import com.quadetec.nightcore.mvp.Presenter.PublishPresenter
import com.quadetec.nightcore.network.bean.DynamicBody
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.inageSelect.PubllishImageAdapter
import com.quadetec.nightcore.view.dialog.Loading
import com.quadetec.nightcore.view.dialog.MsgTipsDialog
import kotlinx.android.synthetic.main.activity_publish.*

import java.io.File

class PublishActivity: BaseActivity(), View.OnClickListener, PublishView ,CommonTitleBar.OnTitleBarListener,
    PubllishImageAdapter.OnItemClickListener {
    private var publishPresenter : PublishPresenter? = null
    lateinit var publishImageAdapter : PubllishImageAdapter
    /**
     * Uploaded URLs by picture index. It is null outside a publish: sendImageList sets it and
     * sendDynamicContent clears it.
     */
    private var imageUrlArray :Array<String>  ?= null
    /**
     * Counts successful uploads. It is reset when a publish starts and again once all uploads have
     * arrived.
     */
    private var imageSendSum:Int = 0
    /**
     * Kept in step with the edit box by the TextWatcher in initEditText.
     */
    var content : String = ""

    override fun layoutId(): Int {
        return R.layout.activity_publish
    }

    /**
     * Called by the presenter once the post is accepted. It closes the loading dialog and finishes
     * the activity 600 ms later through ThreadPoolUtil.timing.
     */
    override fun publishContent(data: String) {
        toastShort("发布$data")
        Loading.setMessage("发布动态成功")
        Loading.dissDialog()
        ThreadPoolUtil.timing({
            finish()
        }, 600)
    }

    override fun publishImageSuccess(index :Int,url: String) {
        // If the array was already cleared, the URL is dropped but the counter still grows.
        if(imageUrlArray != null){
            imageUrlArray!![index]= url
        }
        imageSendSum++
        LogUtil.info("index: $index url:$url")
        Loading.setMessage("正在上传动态照片 $imageSendSum/${imageUrlArray?.size}")
        // Elvis binds tighter than ==, so a null array compares against 0, which a count of at
        // least 1 never matches. Example: with 3 pictures the third success makes the sum 3, which
        // equals the size, so the post is sent.
        if(imageSendSum == imageUrlArray?.size?:0){
            imageSendSum = 0
            sendDynamicContent()
        }
    }

    /**
     * Leaves imageSendSum and imageUrlArray as they are; the next sendImageList resets both.
     */
    override fun onFail(msg: String) {
        LogUtil.error(msg)
        Loading.dissDialog()
    }

    override fun init() {
        publishPresenter = PublishPresenter(this)
        dynamic_commebar.setListener(this)

        image_list.layoutManager = GridLayoutManager(this,3)
        publishImageAdapter = PubllishImageAdapter().apply {
            image_list.adapter = this
            setItemOnClikListener(this@PublishActivity)
        }
        initEditText()
    }

    override fun initData() {

    }

    fun sendImageList(){
        // A blank text blocks publishing even when pictures are picked.
        if (content.isBlank()){
            MyToastUtil.Toast("说点什么吧...")
            return
        }
        // The count includes the "add" tile, so more than 1 means at least one picture. For
        // example, 2 pictures plus the tile gives 3, and the dialog shows 0/2.
        val imgNum = publishImageAdapter.data.size
        if (imgNum > 1){
            Loading.loadingDialog(this,
                "正在上传动态照片 0/${imgNum-1}")
            // One slot per picked picture: the "add" tile, last while fewer than 9 are picked, has none.
            imageUrlArray = Array(publishImageAdapter.data.count { it != "add" }) { "" }
            imageSendSum = 0
            ThreadPoolUtil.execute{
                val imgurlList = publishImageAdapter.data
                // With 9 entries every entry is a picture. Otherwise the last entry is the tile
                // and is excluded: imgNum 4 scans indices 0 to 2.
                val listSize = if(imgNum == 9)9 else imgNum -1
                for(i in 0 until listSize){
                    val url = imgurlList[i]
                    // 点击了添加图片按钮时
                    LogUtil.info("图片地址： $url")
                    if("add" == url || url == null || url == ""){
                        continue
                    }
                    // Passing i lets the callback fill slot i. The tile is last, so picture
                    // indices fit the array.
                    publishPresenter?.publishImage(i,2,url)
                }
            }
        }else{
            Loading.loadingDialog(this,"正在发布动态...")
            // An empty array lets sendDynamicContent's non-null assertion pass and send no image
            // URLs.
            imageUrlArray = arrayOf()
            sendDynamicContent()
        }
    }

    fun  sendDynamicContent(){
        Loading.setMessage("正在发布动态...")
        var imageUrl = ""
        // Requires imageUrlArray to be set; a null here throws.
        for(i in imageUrlArray!!){
            if(""==i || i == null){
                continue
            }
            imageUrl += "$i,"
        }
        // Removes the trailing comma, so "a,b," becomes "a,b".
        imageUrl=imageUrl.dropLast(1)
        val imageUrlParam = if(imageUrl.isBlank()) null else imageUrl
        imageUrlArray = null
        // The city and coordinates are fixed literals and are not read from the device.
        DynamicBody(content,1, imageUrlParam,null,"深圳市"
            ,114.05798,22.542775).run {
            LogUtil.infoToGson(this)
            publishPresenter?.publishContent(this)
        }
    }

    fun initEditText() {

        edit_text.addTextChangedListener (object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                content = p0.toString()
                edit_num.text = "已输入${edit_text.text.length}/300字"
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
    }

    override fun onClick(v: View?) {
        // Only finish_page is handled, and it exits only after the user confirms in the dialog.
        when(v!!.id){
            R.id.finish_page->{
                val dialog = MsgTipsDialog(this)
                dialog.showDialog("确定退出发布?") {
                    finish()
                    dialog.dismiss()
                }

            }
        }
    }

    companion object {
        fun createIntent(context: Context) : Intent =
            Intent(context, PublishActivity::class.java)
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Action 2 closes the page and action 3 publishes.
        if(action == 2){
            finish()
        }
        if(action == 3){
            // imageUrlArray is null outside a publish, so in practice this only tests whether
            // content is empty.
            if(content.isEmpty() && imageUrlArray.isNullOrEmpty()){
                toastCentertShort("请填写动态内容")
                return
            }
            sendImageList()
        }
    }

    override fun onRemoveImage(position: Int) {
        publishImageAdapter.removeData(position)
    }

    override fun onAddImage() {
        val dataList = publishImageAdapter.data
        // The tile counts as one entry, so 10 minus the size equals the number of free slots.
        // Example: 3 pictures plus the tile is 4, so 6 more may be picked.
        if(dataList.size <=9){
            addImage(10 - dataList.size)
        }else{
            MyToastUtil.ToastShort("最多9张图片")
        }

    }
    /**
     * Asks for image permission first and opens the picker only on success, allowing up to sum
     * picks.
     */
    fun addImage(sum: Int){
        val dataList = publishImageAdapter.data
        RXPermissionsUtil.request(this, RXPermissionsUtil.IMAGE,
            object : RXPermissionsUtil.RXPermissionsReslutListener {
                override fun onSuccess() {
                    PicetureUtil.loadLocalImage(this@PublishActivity,
                        sum, object : PicetureUtil.OnFileSelectorResultListener {
                            override fun onResult(result: List<String>?) {
                                if (result != null) {
                                    for (url in result) {
                                        LogUtil.info("选择的图片", "${File(url).length() / 1024.0} KB    $url")
                                        // Where a URL goes depends on the current size. Sizes 2 to
                                        // 8 insert at size minus 1. Size 9 first removes the last
                                        // entry, then inserts at 8. Any other size inserts at 0.
                                        dataList.add(if (dataList.size in 2..8) {
                                            dataList.size - 1
                                        } else if (dataList.size == 9) {
                                            dataList.removeAt(dataList.size - 1)
                                            8
                                        } else {
                                            0
                                        }, url)
                                    }
                                }
                                // Called once after all inserts, so the grid redraws a single time
                                // per selection.
                                publishImageAdapter.notifyDataSetChanged()
                            }

                            override fun onCancel() {

                            }
                        })
                }

                override fun onFaid() {
                    MyToastUtil.ToastShort("权限不足")
                }
            })
    }
}
