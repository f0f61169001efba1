/*
 * Builds and submits a date post: the user picks a type, an expiry time, a city, a gift and enters
 * a note, and the presenter sends them as a JSON body. Gender is read once from the local user
 * cache in init. It decides which gift dialog opens after GetGiftResult and which presenter call
 * publishDating makes. The presenter reports back through GetGiftResult and PublishDatingResult,
 * which this activity implements. The canPublish flag blocks a second submit while a request is
 * pending and is set back only by a non-200 result.
 */
package com.quadetec.nightcore.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.PublishDatingInterface
import com.quadetec.nightcore.mvp.Presenter.PublishDatingPresenter
import com.quadetec.nightcore.mvp.callback.SelectGiftInterface
import com.quadetec.nightcore.network.bean.DateCreateNv
import com.quadetec.nightcore.network.bean.GiftList
import com.quadetec.nightcore.network.bean.GiftListBean
import com.quadetec.nightcore.network.bean.HomeUserListInfo
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.dialog.DatingGiftDialog
import com.quadetec.nightcore.view.dialog.ExpectGiftDialog
import com.quadetec.nightcore.view.dialog.PublishDatingDialog
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.google.gson.Gson
import com.hjq.shape.view.ShapeTextView
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_publish_dating.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PublishDatingActivity : BaseActivity(), PublishDatingInterface {

    val TAG = "PublishDatingActivity"

    private var dateTypeDialog: PublishDatingDialog? = null
    private var dateTimeDialog: PublishDatingDialog? = null
    var expectGiftDialog: ExpectGiftDialog? = null
    var datingGiftDialog: DatingGiftDialog? = null
    var mPresenter: PublishDatingPresenter? = null
    var mDialog: PublishDatingDialog? = null

    /**
     * 0 means no type chosen, and publishDating rejects it; selectType sets 1, 2 or 3.
     */
    var type: Int = 0//约会类型

    /**
     * Stays empty until generateDateTime stores a formatted timestamp, so an empty value means no
     * expiry was chosen.
     */
    var dateTime = ""//有效期
    var dateAddress = ""//地址
    var dateNote = ""//正文
    /**
     * 0 means no gift chosen; the gift dialog callbacks overwrite it with the selected id.
     */
    var giftId: Int = 0//礼物Id
    var giftName: String = ""
    /**
     * Stays 0 when the cache has no user info; it is compared with Const.SEX_NV and Const.SEX_NAN
     * in init, GetGiftResult and publishDating.
     */
    var gender = 0

    override fun layoutId(): Int = R.layout.activity_publish_dating

    override fun initData() {

    }

    /**
     * Set false just before a publish request and set true again only in PublishDatingResult when
     * the status is not 200.
     */
    var canPublish = true

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("Deprecation")
    override fun init() {

        mPresenter = PublishDatingPresenter(this)

        titlebar.leftImageButton.setOnClickListener {
            finish()
        }

        mDialog = PublishDatingDialog.loadingDialog(this, R.layout.dialog_dating)
        // Only the follow_view button of this dialog is wired, and it dismisses the dialog.
        mDialog?.layout?.findViewById<ShapeTextView>(R.id.follow_view)?.setOnClickListener { mDialog?.dissDialog() }

        LocalCacheManager.getInstance().userinfo?.let {
            gender = it.gender
            Log.e(TAG, " getUserInfo gender " + gender )

            // Const.SEX_NV users see the expected-gift label; any other gender, including the
            // default 0, sees the date-gift label.
            if (it.gender == Const.SEX_NV) {
                tv_gift_txt.text = "期望礼物"
            } else {
                tv_gift_txt.text = "约会礼物"
            }
        }

    }

    fun selectType(v: View?) {

        // A new dialog is built on every tap; each option stores its type code, updates the label
        // and dismisses.
        dateTypeDialog = PublishDatingDialog.loadingDialog(this, R.layout.dialog_datetype)

        dateTypeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetype_1)?.setOnClickListener {
            type = 1
            tv_datetype.text = "吃饭"
            dateTypeDialog?.dissDialog()
        }

        dateTypeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetype_2)?.setOnClickListener {
            type = 2
            tv_datetype.text = "唱歌"
            dateTypeDialog?.dissDialog()
        }

        dateTypeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetype_3)?.setOnClickListener {
            type = 3
            tv_datetype.text = "看电影"
            dateTypeDialog?.dissDialog()
        }

        dateTypeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetype_close)?.setOnClickListener {
            dateTypeDialog?.dissDialog()
        }

    }

    fun selectDateTime(v: View?) {

        // Each option passes its number of hours, from 6 up to 168, to generateDateTime.
        dateTimeDialog = PublishDatingDialog.loadingDialog(this, R.layout.dialog_datetime)

        dateTimeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetime_6)?.setOnClickListener {
            generateDateTime(6)
            dateTimeDialog?.dissDialog()
        }

        dateTimeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetime_12)?.setOnClickListener {
            generateDateTime(12)
            dateTimeDialog?.dissDialog()
        }

        dateTimeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetime_24)?.setOnClickListener {
            generateDateTime(24)
            dateTimeDialog?.dissDialog()
        }

        dateTimeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetime_48)?.setOnClickListener {
            generateDateTime(48)
            dateTimeDialog?.dissDialog()
        }

        dateTimeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetime_72)?.setOnClickListener {
            generateDateTime(72)
            dateTimeDialog?.dissDialog()
        }

        dateTimeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetime_120)?.setOnClickListener {
            generateDateTime(120)
            dateTimeDialog?.dissDialog()
        }

        dateTimeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetime_168)?.setOnClickListener {
            generateDateTime(168)
            dateTimeDialog?.dissDialog()
        }

        dateTimeDialog?.layout?.findViewById<TextView>(R.id.dialog_datetime_close)?.setOnClickListener {

            dateTimeDialog?.dissDialog()
        }

    }

    @SuppressLint("SetTextI18n")
    fun generateDateTime(addTime: Int) {
        // Expiry is now plus addTime hours; for 24 this adds 24*60*60*1000 = 86,400,000 ms.
        var time = Date().time//毫秒

        //传入偏移量
        time += (addTime * 60 * 60 * 1000).toLong()

        Log.e(TAG, "time  " + time )

        // Formatted in the device's default time zone, for example "2000-01-02 13:05:00".
        val str = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)

        dateTime = str
        tv_datetime.text = dateTime
    }

    /**
     * 城市选择
     */
    @SuppressLint("SetTextI18n")
    fun selectDateAddress(v: View?) {
        val picker: AddressPicker?
        picker = AddressPicker(this)
        picker.setAddressMode(1)
        picker.setOnAddressPickedListener { provinceEntity, cityEntity, countyEntity ->

            if (cityEntity != null && !TextUtils.isEmpty(cityEntity.name)) {
                tv_dateaddress.text = cityEntity.name
                dateAddress = cityEntity.name
            } else {
                tv_dateaddress.text = provinceEntity.name
                dateAddress = provinceEntity.name
            }


        }
        picker.show()
    }

    /**
     * 获取礼物列表
     */
    fun getGift(v: View) {

        // The object is serialized with Gson as the JSON request body for the gift list.
        val mHomeUserListInfo = HomeUserListInfo(1, 1, 100)

        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(mHomeUserListInfo))

        // Throws if mPresenter is null; init assigns it.
        mPresenter!!.getGiftList(body)
    }

    /**
     * 获取列表回调
     */
    override fun GetGiftResult(data: GiftList) {

        Log.e(TAG, Gson().toJson(data) + "")

        Log.e(TAG, "gender  " + gender)

        Log.e(TAG, "gender  " + gender)

        // Copied into a mutable list before it is handed to the gift dialog.
        val GiftList: MutableList<GiftListBean> = data.data.giftList.toMutableList()
        val userCoin: Int = data.data.userCoin

        // 如果是男的传入男的需要的类型
        if (gender == Const.SEX_NAN) {
            // 创建一个Interface传入进dialog 方便回调。
            val intReturn = object : SelectGiftInterface {
                override fun returnGift(data: Int, name: String) {

                    Log.e(TAG, "Interface回调过来的数据  " + data + "  " + name)

                    giftId = data
                    giftName = name
                    tv_giftname.text = giftName
                    datingGiftDialog?.dissDialog()
                }
            }
            datingGiftDialog =
                DatingGiftDialog.loadingDialog(this, R.layout.dialog_datinggift, GiftList, userCoin, intReturn)
        } else {
            //如果是女的
            val intReturn = object : SelectGiftInterface {
                override fun returnGift(data: Int, name: String) {

                    Log.e(TAG, "女性  Interface回调过来的数据  " + data + "  " + name)

                    giftId = data
                    giftName = name
                    tv_giftname.text = giftName
                    expectGiftDialog?.dissDialog()
                }
            }
            expectGiftDialog =
                ExpectGiftDialog.loadingDialog(this, R.layout.dialog_expectgift, GiftList, userCoin, intReturn)
        }

    }

    /**
     * 发布约会
     */
    fun publishDating(v: View?) {

        // Ignores taps while a request is pending.
        if (!canPublish) return

        // The note is read only at submit time. Checks run in order: type, city, expiry, gift,
        // note. The first failure shows a toast and returns without touching canPublish.
        dateNote = et_dateNote.text.toString()

        if (type == 0) {
            toastShort("请选择约会类型")
            return
        }

        if (dateAddress.isEmpty()) {
            toastShort("请选择约会城市")
            return
        }

        if (dateTime.isEmpty()) {
            toastShort("请选择约会有效期")
            return
        }

        if (giftId == 0) {

            // The gift prompt text follows the same gender split as the label set in init.
            if (gender == Const.SEX_NV) {
                toastShort("请选择期望礼物")
            } else {
                toastShort("请选择约会礼物")
            }
            return
        }

        if (dateNote.isEmpty()) {
            toastShort("请输入约会正文")
            return
        }

        // Cleared before the request so repeated taps cannot send duplicates.
        canPublish = false

        // Both branches send the same DateCreateNv body. Const.SEX_NV uses dateCreate and every
        // other gender uses createDateWithPay.
        if (gender == Const.SEX_NV) {

            val mCreateDatingForController = DateCreateNv(dateAddress, type, giftId, dateTime, dateNote)

            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                Gson().toJson(mCreateDatingForController))

            mPresenter!!.dateCreate(body)
        } else {

            val mDatingPay = DateCreateNv(dateAddress, type, giftId, dateTime, dateNote)

            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                Gson().toJson(mDatingPay))

            mPresenter!!.createDateWithPay(body)
        }
    }

    override fun PublishDatingResult(data: SmsCode) {

        Log.e(TAG, " PublishDatingResult " + Gson().toJson(data))
        Log.e(TAG, " PublishDatingResult " + Gson().toJson(data))
        Log.e(TAG, " PublishDatingResult " + Gson().toJson(data))

        // On status 200 the activity closes. Otherwise publishing is re-enabled and the server's
        // msg is shown.
        if (data.status == 200) {
            toastShort("发布成功")
            finish()
        } else {
            canPublish = true
            toastShort(data.msg)
        }
    }

    companion object {
        /**
         * Returns a plain intent with no extras; all input is collected on this screen.
         */
        fun createIntent(context: Context): Intent {
            val mIntent = Intent(context, PublishDatingActivity::class.java)
            return mIntent
        }
    }
}
