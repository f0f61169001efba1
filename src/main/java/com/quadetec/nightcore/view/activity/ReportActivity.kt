/*
 * Collects a user report: the caller passes a source id and type in the intent, and the user picks
 * one of six categories, writes a description and adds screenshots. Submit checks the input,
 * uploads each screenshot through ReportPresenter and, once every upload has called back, sends a
 * ReportInfo. The adapter's dataList is shared state: it holds local paths plus the INDEX add
 * placeholder, and upload callbacks overwrite each path in place with its URL. imageSendSum and
 * sum carry upload progress from onClicked to publishImageSuccess, and the Loading dialog stays up
 * across the flow until onDestroy.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.ReportView
import com.quadetec.nightcore.mvp.Presenter.ReportPresenter
import com.quadetec.nightcore.network.bean.ReportInfo
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.ReportImageAdapter
import com.quadetec.nightcore.view.dialog.Loading
import kotlinx.android.synthetic.main.activity_report.*

class ReportActivity : BaseActivity(), View.OnClickListener, CommonTitleBar.OnTitleBarListener, AdapterView.OnItemClickListener, ReportView {
    lateinit var reportImgAdapter: ReportImageAdapter
    // Counts uploads finished in the current submit; it is compared with sum in
    // publishImageSuccess and reset to 0 when a submit starts and when all uploads are done.
    var     imageSendSum=0
    override fun layoutId(): Int = R.layout.activity_report

    override fun init() {

        // Both extras default to -1, so a missing one calls finish(), but the rest of init still
        // runs in that pass.
        report_from_type=intent.getIntExtra(FROM_TYPE,-1)
        report_from_id=intent.getIntExtra(FROM_ID,-1)

        if (report_from_id==-1||report_from_type==-1)    {
                finish()
        }
        reportPresenter= ReportPresenter(this)
        report_titlebar.setListener(this)
        reportImgAdapter= ReportImageAdapter(this)
        gv_report_image.adapter=reportImgAdapter
        gv_report_image.onItemClickListener=this
        // Keeps content and the n/200 counter in step with the text box.
        et_report_content.addTextChangedListener(watcher)
        initItem()

    }

    fun initItem() {
        report_item01.setOnClickListener(this)
        report_item02.setOnClickListener(this)
        report_item03.setOnClickListener(this)
        report_item04.setOnClickListener(this)
        report_item05.setOnClickListener(this)
        report_item06.setOnClickListener(this)

    }

    override fun initData() {
    }


    // Each of the six items selects itself and stores its category, 1 to 6, in report_item_type;
    // submit treats 0 as no category chosen.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.report_item01->{
                seletorView(v)
                report_item_type=1
                }
            R.id.report_item02->{
                seletorView(v)
                report_item_type=2
            }
            R.id.report_item03->{
                seletorView(v)
                report_item_type=3
            }
            R.id.report_item04->{
                seletorView(v)
                report_item_type=4
            }
            R.id.report_item05->{
                seletorView(v)
                report_item_type=5
            }
            R.id.report_item06->{
                seletorView(v)
                report_item_type=6

            }
            else->{

            }
        }
    }

    var currentView:View?=null


    // Single choice: the old selection is cleared only when a different view is picked, so tapping
    // the selected item again leaves it selected.
    fun seletorView(sv: View) {
        if (currentView!=null){
            if (sv!=currentView){
                currentView?.isSelected=false
                sv.isSelected=true
                currentView=sv
            }
        }else{
            sv.isSelected=true
            currentView=sv
        }

    }


    private var report_from_type:Int=0//='举报来源：1 为用户资料,2 为动态,3为约会',
    private var report_from_id:Int=0//'举报来源ID：用户ID、动态ID、约会ID',
    private var report_item_type:Int=0//'举报项目类型：1-6',
    private var images:String=""//'图片集合：用逗号分割'
    lateinit var reportPresenter:ReportPresenter
    // Action 2 closes the screen; action 3 is submit, which needs a category, a description of at
    // least 4 characters and at least one screenshot before any upload starts.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action==2){
            finish()
        }
        if(action==3){
            if (report_item_type==0){
                toastShort("请选择举报类型")
                return
            }
            if (content.length<4){
                toastShort("描述内容不要低于4个字")
                return
            }
            // With the placeholder last, size 2 means one picture, so a size below 2 means nothing
            // was picked.
            if (reportImgAdapter.dataList.size<2){
                toastShort("举报截图至少一张")
                return
            }
            // Two images plus the placeholder gives size 3, so sum becomes 2. Three images fill the
            // list with no placeholder, so sum stays 3.
            sum= reportImgAdapter.dataList.size
            imageSendSum=0
            Loading.loadingDialog(this,"开始上传图片")
            // 未满3张时最后一项是添加占位，不计入上传数
            if (reportImgAdapter.dataList.last()==INDEX){
                --sum
            }
            // The upload index i is the list slot, so publishImageSuccess writes each returned URL
            // back to the same slot.
            for (i in 0 until sum){
                    if (reportImgAdapter.dataList[i]!="index"){
                        reportPresenter.publishImage(i,7,reportImgAdapter.dataList[i])
                    }
            }

        }
    }

    // Example: [u1, u2, index] builds u1,u2, with a trailing comma, and dropLast removes it,
    // giving u1,u2.
    fun sendReportInfo(){
        Loading.setMessage("提交举报信息")
        images=""
        for (imgUrl in reportImgAdapter.dataList){
            if (imgUrl!=INDEX) images+=imgUrl+","
        }

        images=images.dropLast(1)
        reportPresenter.userReport(ReportInfo(type=report_from_type,whistleCate = report_item_type,fromId = report_from_id,content = content,images = images))
    }

    var content:String=""

    private var sum=0
    val watcher: TextWatcher =object:TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        // s is the full current text, so content holds the whole description, not just the change.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val currentSum=s?.length
            content= s.toString()
            tv_report_content_maxsum.setText("$currentSum/200")
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    // Only a tap on the INDEX placeholder opens the picker, after the image permission is granted;
    // taps on pictures do nothing.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val imgUrl =reportImgAdapter.dataList[position]
        if (imgUrl==INDEX){
            RXPermissionsUtil.request(this, RXPermissionsUtil.IMAGE,object :RXPermissionsUtil.RXPermissionsReslutListener{
                override fun onSuccess() {
                    // Asks for at most 4 - size pictures: with only the placeholder (size 1) that
                    // is 3, and with two pictures plus the placeholder (size 3) it is 1.
                    PicetureUtil.loadLocalImage(this@ReportActivity,4-reportImgAdapter.dataList.size,object: PicetureUtil.OnFileSelectorResultListener {
                        override fun onResult(filePathList: MutableList<String>?) {
                            filePathList?.forEach {
                                    reportImgAdapter.addData(it)
                            }
                        }

                        override fun onCancel() {
                            LogUtil.info("取消")
                        }

                    })
                }

                override fun onFaid() {
                   toastShort("权限不足")
                }


            })
        }
    }


    // FROM_TYPE and FROM_ID are the extra keys read back in init; REPORT_USER, REPORT_DYNAMIC and
    // REPORT_DATING match the source types 1 to 3 noted beside report_from_type.
    companion object {
        fun createIntent(context: Context, report_from_id: Int, report_from_type: Int):Intent{
            val mIntent = Intent(context,ReportActivity::class.java)
            mIntent.putExtra(FROM_ID,report_from_id)
            mIntent.putExtra(FROM_TYPE,report_from_type)
            return mIntent
        }

        val FROM_TYPE="ftype"
        val FROM_ID="fid"
        val INDEX="index"
        val REPORT_USER=1
        val REPORT_DYNAMIC=2
        val REPORT_DATING=3
    }

    // Counts each finished upload; when the count reaches sum, for example on the second of two,
    // the counter resets and the report is sent with the stored URLs.
    override fun publishImageSuccess(index: Int,url:String) {
        reportImgAdapter.dataList[index]=url
        imageSendSum++
        LogUtil.info("index: $index url:$url")
        Loading.setMessage("正在上传动态照片 $imageSendSum/$sum")
        if (imageSendSum==sum){
                imageSendSum=0
                sendReportInfo()
        }
    }

    // Dismisses the shared Loading dialog so that it does not outlive this screen.
    override fun onDestroy() {
        Loading.dissDialog()
        super.onDestroy()

    }

    // Shows success, then calls finish() through ThreadPoolUtil.timing with a delay of 500.
    override fun submitSuccess() {
        Loading.setMessage("提交成功")
        ThreadPoolUtil.timing({finish()},500)

    }

    override fun onFail(msg: String) {
        toastTopShort(msg)
    }
}
