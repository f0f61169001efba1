/*
 * Loads the user's profile through UserInfoEditPresenter, fills the edit screen from it, and
 * collects each change in a separate UserBaseInfo that is sent back when the title bar's action 2
 * fires or back is pressed. The presenter calls getUserInfo with the loaded profile, and
 * initUserInfo maps stored codes and list indices back to display text. Pickers and LiveDataBus
 * observers write the display text and the matching stored value, an index, a code or a number,
 * into updateUserInfo. Album slots are picked, previewed locally and uploaded one at a time. The
 * screen closes only from the presenter's update success or failure callback.
 */
package com.quadetec.nightcore.view.activity.user

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.UserinfoEditView
import com.quadetec.nightcore.mvp.Presenter.UserInfoEditPresenter
import com.quadetec.nightcore.network.bean.Provinces
import com.quadetec.nightcore.network.bean.University
import com.quadetec.nightcore.network.bean.UserBaseInfo
import com.quadetec.nightcore.network.bean.UserInfoProfileBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.DatingNeedsActivity
import com.quadetec.nightcore.view.activity.EditUserInfoActivity
import com.quadetec.nightcore.view.activity.WebActivity
import com.quadetec.nightcore.view.activity.setting.VoiceActivity
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener
import com.google.gson.reflect.TypeToken
import org.raphets.roundimageview.RoundImageView
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar

class UserInfoUserinfoEditActivity : BaseActivity(), View.OnClickListener, UserinfoEditView,
    CommonTitleBar.OnTitleBarListener {

    /**
     * Five album slots; slot i holds the photo whose album sort value is i + 1.
     */
    lateinit var imageViewArray: Array<RoundImageView>
    /**
     * Audit labels parallel to imageViewArray, same index for the same slot.
     */
    lateinit var auditViewArray: Array<TextView>
    /**
     * Built once in initSelectorBirthday; the birthday row's click is a no-op while this is still
     * null.
     */
    var timePickerView: TimePickerView? = null
    var userInfoEditPresenter: UserInfoEditPresenter? = null
    /**
     * Holds only the edits made on this screen, starting from the no-arg constructor; this object,
     * not the loaded profile, is what gets submitted.
     */
    lateinit var updateUserInfo: UserBaseInfo
    /**
     * Loaded profile, null until getUserInfo runs; used to seed the dating-needs screen.
     */
    var userInfo: UserBaseInfo ? = null

    override fun layoutId(): Int {
        return R.layout.activity_user_edit
    }

    override fun init() {
        // Both arrays must be filled before initUserInfo runs, because it indexes them by album
        // sort value.
        imageViewArray = arrayOf(
            findViewById(R.id.iv_one_photo),
            findViewById(R.id.iv_two_photo),
            findViewById(R.id.iv_three_photo),
            findViewById(R.id.iv_four_photo),
            findViewById(R.id.iv_five_photo)
        )

        auditViewArray = arrayOf(
            findViewById(R.id.tv_audit_one),
            findViewById(R.id.tv_audit_two),
            findViewById(R.id.tv_audit_three),
            findViewById(R.id.tv_audit_four),
            findViewById(R.id.tv_audit_five)
        )

        userInfoEditPresenter = UserInfoEditPresenter(this)

        // Created before addEvent so the bus observers and pickers always have an object to write
        // into.
        updateUserInfo = UserBaseInfo()
        findViewById<RoundImageView>(R.id.iv_one_photo).setOnClickListener(this)
        findViewById<RoundImageView>(R.id.iv_two_photo).setOnClickListener(this)
        findViewById<RoundImageView>(R.id.iv_three_photo).setOnClickListener(this)
        findViewById<RoundImageView>(R.id.iv_four_photo).setOnClickListener(this)
        findViewById<RoundImageView>(R.id.iv_five_photo).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.editNickName).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.birthdaySelector).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorAddress).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorHeight).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorJob).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorEdu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorAnnualIncome).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorDatingNeeds).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.editSignature).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorHometown).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorWeight).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorLivingSituation).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorWhetherToBuyCar).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorGraduatedSchool).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectorRelationshipStatus).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.editVoiceSignature).setOnClickListener(this)
        findViewById<CommonTitleBar>(R.id.edit_titlebar).setListener(this)

        // The bus observers are bound to this activity's lifecycle, so they are registered once
        // here rather than on each click.
        addEvent()
        initSelectorBirthday()

    }

    override fun initData() {

        // Asynchronous; the result arrives through getUserInfo, or onFail with a message.
        userInfoEditPresenter?.getUserBaseInfo()

    }

    fun addEvent() {

        // Receives the result of VoiceActivity; an empty value is ignored, so a recording is never
        // cleared from here.
        LiveDataBus.getInstance().post<String>("User_audio_sign")
            .observe(this) {
                it ?: return@observe
                if (it.isEmpty()) return@observe
                updateUserInfo.speechSign = it
                findViewById<TextView>(R.id.tv_voice_tips).text = "已录制"
            }

        // Receives the chosen labels from DatingNeedsActivity and turns them into display text
        // joined by the enumeration comma and a stored string of positions in makeFriendList.
        LiveDataBus.getInstance().post<List<String>>("user_datingNeeds")
            .observe(this) {
                val itlist: List<String> = it as List<String>

                var content = ""
                for (i in itlist) {
                    content += i + "、"
                }
                // Removes the trailing separator; with an empty list the string is already empty
                // and stays empty.
                content = content.dropLast(1)
                findViewById<TextView>(R.id.datingNeedsText).text = content

                // Example: labels for positions 0 and 2 give "0,2," and then "0,2" after the
                // trailing comma is dropped; labels not in makeFriendList add nothing.
                var netContent = ""
                for (i in itlist) {
                    if(i == makeFriendList[0]) {
                        netContent +="0,"
                        continue
                    }

                    if(i == makeFriendList[1]) {
                        netContent +="1,"
                        continue
                    }

                    if(i == makeFriendList[2]) {
                        netContent +="2,"
                        continue
                    }

                }

                netContent = netContent.dropLast(1)
                updateUserInfo.makeFriends = netContent
            }

        LiveDataBus.getInstance().post<String>("user_nickName")
            .observe(this){
                // Null or empty nicknames are skipped, so the field cannot be cleared.
                if (it == null || it?.equals("")!!) return@observe
                findViewById<TextView>(R.id.nickNameText).text = it.toString()
                updateUserInfo.nickName = it as String

            }

        LiveDataBus.getInstance().post<String>("user_signature")
            .observe(this){
                // Only null is skipped here, so an empty signature is shown and stored, unlike the
                // nickname.
                it ?: return@observe
                findViewById<TextView>(R.id.signatureText).text = it.toString()
                updateUserInfo.motto = it as String
            }


    }

    /**
     * Called by the presenter with the loaded profile; caches the converted profile locally, fills
     * the views, then keeps it for later seeding.
     */
    override fun getUserInfo(data: UserInfoProfileBean) {
        val basedata = UserBaseInfo(data)
        LocalCacheManager.getInstance().saveUserBaseInfo(basedata)
        initUserInfo(basedata)
        userInfo = basedata
    }

    /**
     * Maps stored values back to text: addresses are comma-separated codes resolved through the
     * address asset, and salary, marital status, car, living, job and education are positions in
     * the companion lists.
     */
    fun initUserInfo(userInfo: UserBaseInfo) {
        findViewById<TextView>(R.id.nickNameText).text = userInfo.nickName ?: ""
        findViewById<TextView>(R.id.signatureText).text = userInfo.motto ?: ""

        findViewById<TextView>(R.id.birthdayText).text = userInfo.birthday ?:""
        findViewById<TextView>(R.id.hometownText).text = addressCodetoPath(userInfo.hometown?:"")
        findViewById<TextView>(R.id.addressText).text = addressCodetoPath(userInfo.address?:"")

        // A missing height or weight is shown as 0 with its unit.
        findViewById<TextView>(R.id.heightText).text="${userInfo.height ?: "0"}cm"
        findViewById<TextView>(R.id.weightText).text="${userInfo.weight ?: "0"}Kg"
        findViewById<TextView>(R.id.annualIncomeText).text = userInfo.salary?.let { annualIncomeList[it] }
        findViewById<TextView>(R.id.relationshipStatusText).text = userInfo.maritalStatus?.let { relationshipList[it] }
        findViewById<TextView>(R.id.whetherToBuyCarText).text = userInfo.carLeven?.let { cardList[it] }

        findViewById<TextView>(R.id.livingSituationText).text = userInfo.livingType?.let { LivingList[it] }
        // Only job checks its range; a position past the end of jobList shows an empty label.
        findViewById<TextView>(R.id.jobText).text = userInfo.job?.let { if(it >= jobList.size) "" else jobList[it] }
        findViewById<TextView>(R.id.eduText).text = userInfo.education?.let { eduList[it] }
        findViewById<TextView>(R.id.graduatedSchoolText).text = userInfo.university

        val makeFriends = userInfo.makeFriends
        // makeFriends is a comma-separated list of positions in makeFriendList; null or empty
        // means none.
        val arrayFriends = if ("" == makeFriends || makeFriends == null) null else makeFriends.split(",")
        var friends = ""
        arrayFriends?.forEach {
            // Each part is parsed as an integer and used as a list position, e.g. "1" gives the
            // second entry.
            val tab = makeFriendList[it.toInt()]
            friends += tab + "、"
        }
        friends = friends.dropLast(1)

        findViewById<TextView>(R.id.datingNeedsText).text = friends

        val albumList = userInfo.albumList
        if(albumList != null && albumList.isNotEmpty()) {
            for (album in albumList) {
                LogUtil.info(album)
                // Album sort values start at 1 for the first slot; a sort of 0 gives -1 and the
                // entry is skipped.
                val index = album.sort - 1
                if(index == -1) continue
                val auditView = auditViewArray[index]
                // Status 0 shows the audit label on that slot; any other status hides it.
                auditView.visibility =
                    if (album.status == 0) View.VISIBLE else View.GONE
                val imageView = imageViewArray[index]
                GlideUtil.LoadImage(
                    this,
                    album.url,
                    imageView
                )
            }
        }
        // Sets the voice label from the loaded profile; a later recording overrides it through the
        // bus observer.
        voiceSign(userInfo)
    }

    override fun updateUserInfoSuccess(msg: String) {
        // Closing the screen is left to these callbacks, so after back or submit the user stays
        // here until the update returns.
        finish()
    }

    override fun updateUserInfoFail(msg: String) {
        MyToastUtil.ToastTopShort("修改失败")
        finish()
    }

    override fun updateAvatarInfoSuccess(msg: String) {
        LogUtil.info(msg)
        toastTopShort("上传成功")
    }

    /**
     * Called once a photo has been pushed; it then attaches the uploaded image to the album at the
     * same sort position.
     */
    override fun uploadAlbumSuccess(index: Int, imagePath: String) {

        userInfoEditPresenter?.uploadUserAlbum(imagePath, index)

    }

    override fun onFail(msg: String) {
        toastTopShort(msg)
    }

    /**
     * Title-bar actions: 2 submits the collected edits, 3 opens the upload notes in a web page.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if(action == 2) updateUserInfo()
        if(action == 3) {
            startActivity(WebActivity.createIntent(this,
                "https://docs.example/upload.html","上传须知"))
        }
    }

    /**
     * Back submits the edits instead of closing directly; the screen closes when the update
     * callback finishes it.
     */
    override fun onBackPressed() {
        updateUserInfo()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_one_photo -> photoPush(0)
            R.id.iv_two_photo -> photoPush(1)
            R.id.iv_three_photo -> photoPush(2)
            R.id.iv_four_photo -> photoPush(3)
            R.id.iv_five_photo -> photoPush(4)
            // The edit screen receives the current text, and its result returns on the
            // "user_nickName" bus key.
            R.id.editNickName -> startActivity(
                EditUserInfoActivity.createIntent(this@UserInfoUserinfoEditActivity,
                EditUserInfoActivity.USER_NICKNAME, findViewById<TextView>(R.id.nickNameText).text.toString().trim()) )

            R.id.birthdaySelector -> timePickerView?.show()
            R.id.selectorAddress -> selectorAddress()
            R.id.selectorHeight -> selectorHeight()
            R.id.selectorJob -> selectorJob()
            R.id.selectorEdu -> selectorEdu()
            R.id.selectorAnnualIncome -> selectorAnnualIncome()
            R.id.selectorDatingNeeds -> selectorDatingNeeds()
            // The result of this edit returns on the "user_signature" bus key.
            R.id.editSignature -> startActivity(
                EditUserInfoActivity.createIntent(this@UserInfoUserinfoEditActivity,
                EditUserInfoActivity.USER_SIGNATURE, findViewById<TextView>(R.id.signatureText).text.toString()) )
            R.id.selectorHometown -> selectorHometown()
            R.id.selectorWeight -> selectorWeight()
            R.id.selectorLivingSituation -> selectorLivingSituation()
            R.id.selectorWhetherToBuyCar -> selectorWhetherToBuyCar()
            R.id.selectorGraduatedSchool -> selectorGraduatedSchool()
            R.id.selectorRelationshipStatus -> selectorRelationshipStatus()
            R.id.editVoiceSignature -> startActivity(VoiceActivity.createIntent(this@UserInfoUserinfoEditActivity, VoiceActivity.VOICE_USERINFO))
        }

    }

    /**
     * Asks for the permission group first, then opens the single-image picker; photoIndex is the
     * zero-based slot.
     */
    fun photoPush(photoIndex: Int) {


        RXPermissionsUtil.request(
            this,
            RXPermissionsUtil.USERINFO_VIDEO,
            object : RXPermissionsUtil.RXPermissionsReslutListener {
                override fun onSuccess() {
                    PicetureUtil.loadLocalImage(
                        this@UserInfoUserinfoEditActivity,
                        object : PicetureUtil.OnFileSelectorOneResultListener {
                            override fun onResult(imgePath: String?) {

                                // A null path from the picker counts as a damaged image and
                                // nothing is uploaded; cancelling does nothing.
                                if (imgePath == null) {
                                    toastCentertShort("图片已损坏")
                                    return
                                }

                                uploadAlbum(photoIndex, imgePath)
                            }

                            override fun onCancel() {

                            }
                        })
                }

                override fun onFaid() {
                    toastTopShort("没有权限不能选取图片")
                }

            })

    }

    /**
     * Shows the local file in the slot at once, then pushes it off the main thread; the slot
     * becomes sort position photoIndex + 1, matching the sort - 1 mapping in initUserInfo.
     */
    fun uploadAlbum(photoIndex: Int, imagePath: String) {
        val imageView = imageViewArray[photoIndex]
        Glide.with(this)
            .load(imagePath)
            .into(imageView)

        ThreadPoolUtil.execute {
            userInfoEditPresenter?.pushUserPhotoImage(photoIndex + 1, imagePath)
        }
    }

    /**
     * 出生年月日选择器
     */
    fun initSelectorBirthday() {
        // Allowed birthdays run from 118 years ago to 18 years ago on today's month and day; e.g.
        // in year Y the range is Y - 118 to Y - 18.
        var startDate: Calendar = Calendar.getInstance()
        startDate.set(startDate.get(Calendar.YEAR) - 118, startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH))
        var endDate = Calendar.getInstance()
        endDate.set(endDate.get(Calendar.YEAR) - 18, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH))
        // The picked date is stored as text in yyyy-MM-dd form, the same string that is shown.
        val onTimeSelectListener = OnTimeSelectListener { date, v ->

            val format = SimpleDateFormat("yyyy-MM-dd")
            val birthday = format.format(date)
            findViewById<TextView>(R.id.birthdayText).text = birthday
            updateUserInfo.birthday = birthday

        }

        // Only year, month and day wheels are shown, and the picker opens on the latest allowed
        // date.
        timePickerView = TimePickerBuilder(this, onTimeSelectListener)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setContentTextSize(18)//滚轮文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleText("选择生日")//标题文字
            .setLabel("年", "月", "日", null, null, null)
            .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(true)//是否循环滚动
            .setTitleColor(android.graphics.Color.BLACK)//标题文字颜色
            .setDate(endDate)//设置选中的默认显示时间，不设置时默认为系统当前时间
            .setRangDate(startDate, endDate)//设置起始时间和结束时间
            .isDialog(false)//是否显示为对话框样式
            .build()

    }

    /**
     * 所在地选择器
     */
    fun selectorAddress() {
        val homeLocalPicker = AddressPicker(this)
        homeLocalPicker.setTitle("所在地选择")
        // The picker reports a province and, when present, a city and county; the stored value is
        // their codes joined by commas.
        homeLocalPicker.setAddressMode(0)
        homeLocalPicker.setOnAddressPickedListener { province, city, county ->

            val address: String
            if(city != null && county != null) {

                // When province and city compare equal, the city is left out of both the text and
                // the code, giving two codes instead of three.
                if (province == city) {
                    findViewById<TextView>(R.id.addressText).text = "${province.name}-${county.name}"
                    address ="${province.code},${county.code}"
                } else {
                    findViewById<TextView>(R.id.addressText).text = "${province.name}-${city.name}-${county.name}"
                    address ="${province.code},${city.code},${county.code}"
                }
            } else {
                findViewById<TextView>(R.id.addressText).text = province.name
                address =province.code
            }
            updateUserInfo.address = address
        }
        homeLocalPicker.show()
    }

    /**
     * 身高选择器
     */
    fun selectorHeight() {
        val jobDomainPicker = OptionPicker(this)
        val data: ArrayList<String> = ArrayList()
        // 111 options from 140 to 250, each the number followed by a two-character unit.
        for (i in 140..250) {
            data.add(i.toString() + "厘米")
        }
        jobDomainPicker.setData(data)
        jobDomainPicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.heightText).text = item.toString()
            for (i in 0 until data.size) {
                if (data[i] == item.toString()) {
                    // Drops the two-character unit, e.g. "175" plus unit becomes 175.
                    val heigth: String = item.toString().substring(0, item.toString().length - 2)
                    updateUserInfo.height = heigth.toInt()
                    break
                }
            }
        })
        jobDomainPicker.show()
    }

    /**
     * 职业选择器
     */
    fun selectorJob() {
        val jobPicker = OptionPicker(this)
        jobPicker.setData(jobList)
        jobPicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.jobText).text = item.toString()
            for (i in 0 until jobList.size) {
                if (jobList[i] == item.toString()) {
                    // Job is stored as the position of the picked text in jobList; the same
                    // pattern is used for education, income, living, car and marital status.
                    updateUserInfo.job = i
                    break
                }
            }
        })
        jobPicker.show()
    }

    /**
     * 学历选择器
     */
    fun selectorEdu() {
        val eduPicker = OptionPicker(this)
        eduPicker.setData(eduList)
        eduPicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.eduText).text = item.toString()
            for (i in 0 until eduList.size) {
                if (eduList[i] == item.toString()) {
                    updateUserInfo.education = i
                    break
                }
            }
        })
        eduPicker.show()
    }

    /**
     * 年收入选择器
     */
    fun selectorAnnualIncome() {
        val annualIncomePicker = OptionPicker(this)
        annualIncomePicker.setData(annualIncomeList)
        annualIncomePicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.annualIncomeText).text = item.toString()
            for (i in 0 until annualIncomeList.size) {
                if (annualIncomeList[i] == item.toString()) {
                    updateUserInfo.salary = i
                    break
                }
            }
        })
        annualIncomePicker.show()
    }

    /**
     * 交友需求
     */
    fun selectorDatingNeeds() {

        // Seeds the dating-needs screen with the loaded value when nothing was picked this
        // session; the new choice comes back on the "user_datingNeeds" bus key.
        if(updateUserInfo.makeFriends == null) {
            updateUserInfo.makeFriends = userInfo?.makeFriends
        }
        startActivity(DatingNeedsActivity.createIntent(this, updateUserInfo.makeFriends))
    }

    fun voiceSign (userInfo: UserBaseInfo) {
        // Null and empty both count as not recorded.
        if (userInfo.speechSign.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_voice_tips).text = "未录制"
        } else {
            findViewById<TextView>(R.id.tv_voice_tips).text = "已录制"
        }
    }

    /**
     * 老家选择器
     */
    fun selectorHometown() {
        val homeLocalPicker = AddressPicker(this)
         // Same flow and code format as selectorAddress, written to hometown instead of address.
         homeLocalPicker.setAddressMode(0)
        homeLocalPicker.setOnAddressPickedListener { province, city, county ->
            val address: String
            if(city != null && county != null) {

                if (province == city) {
                    findViewById<TextView>(R.id.hometownText).text = "${province.name}-${county.name}"
                    address ="${province.code},${county.code}"
                } else {
                    findViewById<TextView>(R.id.hometownText).text = "${province.name}-${city.name}-${county.name}"
                    address ="${province.code},${city.code},${county.code}"
                }
            } else {
                findViewById<TextView>(R.id.hometownText).text = province.name
                address =province.code
            }
            updateUserInfo.hometown = address
        }
        homeLocalPicker.show()
    }

    /**
     * 体重选择器
     */
    fun selectorWeight() {
        val weightPicker = OptionPicker(this)
        var data: ArrayList<String> = ArrayList()
        // 111 options from 40 to 150; the two-character unit is dropped the same way as in
        // selectorHeight, e.g. "60" plus unit gives 60.
        for (i in 40..150) {
            data.add(i.toString() + "公斤")
        }
        weightPicker.setData(data)
        weightPicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.weightText).text = item.toString()
            var num :String = item.toString().substring(0, item.toString().length - 2)
            updateUserInfo.weight = num.toInt()
        })
        weightPicker.show()
    }

    /**
     * 住房情况
     */
    fun selectorLivingSituation() {
        val livingSituationPicker = OptionPicker(this)
        livingSituationPicker.setData(LivingList)
        livingSituationPicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.livingSituationText).text = item.toString()

            for (i in 0 until LivingList.size) {
                if (LivingList[i] == item.toString()) {
                    updateUserInfo.livingType = i
                    break
                }
            }
        })
        livingSituationPicker.show()
    }

    /**
     * 购车情况
     */
    fun selectorWhetherToBuyCar() {
        val whetherToBuyCarPicker = OptionPicker(this)
        whetherToBuyCarPicker.setData(cardList)
        whetherToBuyCarPicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.whetherToBuyCarText).text = item.toString()

            for (i in 0 until cardList.size) {
                if (cardList[i] == item.toString()) {
                    updateUserInfo.carLeven = i
                    break
                }
            }
        })
        whetherToBuyCarPicker.show()
    }

    /**
     * Reads a whole asset file line by line, joined without line breaks, and parses it with Gson
     * as a list of University; on an IOException parsing goes ahead with whatever text was read.
     */
    fun getJson(context: Context, fileName: String?): ArrayList<University>? {
        val stringBuffer = StringBuffer()
        val assetManager = context.assets
        var bf: BufferedReader? = null
        try {
            bf =
                BufferedReader(InputStreamReader(assetManager.open(fileName!!)))
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                stringBuffer.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                bf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val gson = stringBuffer.toString()
        return GsonUtil.gson
            .fromJson(gson, object : TypeToken<ArrayList<University>>() {}.type)
    }

    /**
     * 毕业院校
     */
    fun selectorGraduatedSchool() {
        val graduatedSchoolPicker = OptionPicker(this)
        var data: ArrayList<String> = ArrayList()
        // The university list is read from assets on each open of this picker.
        val dataList = getJson(this, "university.json")

        LogUtil.info(" 大学 ： " +dataList?.size)

        // Entries without a name are left out, so picker positions count only named entries.
        dataList?.forEach {
            if(it.university != null)
            data.add(it.university!!)
        }
        graduatedSchoolPicker.setData(data)
        graduatedSchoolPicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.graduatedSchoolText).text = item.toString()
            for (i in 0 until data.size) {
                if (data[i] == item.toString()) {
                    // The stored id is the one-based position in the filtered list, e.g. the first
                    // named entry gives 1, together with the name itself.
                    updateUserInfo.universityId = i + 1
                    updateUserInfo.university = item.toString()
                    break
                }
            }
        })
        graduatedSchoolPicker.show()
    }

    /**
     * 情感状态
     */
    fun selectorRelationshipStatus() {
        val relationshipStatusPicker = OptionPicker(this)
        relationshipStatusPicker.setData(relationshipList)
        relationshipStatusPicker.setOnOptionPickedListener(OnOptionPickedListener { index, item ->
            findViewById<TextView>(R.id.relationshipStatusText).text = item.toString()
            for (i in 0 until relationshipList.size) {
                if (relationshipList[i] == item.toString()) {
                    updateUserInfo.maritalStatus = i
                    break
                }
            }
        })
        relationshipStatusPicker.show()
    }

    /**
     * Sends every field set on updateUserInfo; fields not touched this session keep their no-arg
     * values.
     */
    fun updateUserInfo() {

        LogUtil.infoToGson(updateUserInfo)
        userInfoEditPresenter?.updateUserInfo(updateUserInfo)
    }

    /**
     * Stored profile values are positions in these lists, so changing their order or inserting
     * entries changes how existing data is read and shown.
     */
    companion object {
        val annualIncomeList = listOf("无收入", "10万以下", "10万-30万", "30万-50万", "50万-100万", "100万以上")
        val eduList = listOf("中专", "高中", "大专", "本科", "硕士", "博士")
        val jobList = listOf(
            "学生",
            "销售经理",
            "业务经理",
            "市场拓展",
            "客服",
            "人事行政",
            "外贸",
            "电商",
            "采购",
            "快递员",
            "司机",
            "物流专员",
            "乘务员",
            "飞行员",
            "服务员",
            "收银员"
        )
        val cardList = listOf("暂未购车", "已购车(经济型)", "已购车(中档型)", "已购车(豪华型)")
        val relationshipList =  listOf("单身", "恋爱中", "离异", "丧偶", "已婚", "保密")
        val LivingList = listOf("租房", "已购房", "与父母同住")
        val makeFriendList = listOf("聊天陪伴", "恋爱奔现", "交友约会")
    }

    // 城市json
    fun getAddressJson(): ArrayList<Provinces>? {
        val stringBuffer = StringBuffer()
        val assetManager = assets
        var bf: BufferedReader? = null
        try {
            bf =
                BufferedReader(InputStreamReader(assetManager.open("china_address.json")))
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                stringBuffer.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                bf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val gson = stringBuffer.toString()
        return GsonUtil.gson
            .fromJson(gson, object : TypeToken<ArrayList<Provinces>>() {}.type)
    }

    /**
     * Turns a stored code string into display text, e.g. three codes become province-city-area
     * names; the asset is read and parsed again on each call, twice per initUserInfo.
     */
    fun addressCodetoPath(code: String) : String{
        val codeArray = code.split(",")
        var path = ""

        // Codes are matched by position: the first against provinces, the second against that
        // province's cities, the third against that city's areas; a code with fewer parts stops at
        // the names it has.
        getAddressJson()!!.forEach {
            if(it.code == codeArray[0]) {
                path += it.name
                // Inside these lambdas return@forEach only ends the current iteration of the
                // innermost forEach, so it works like continue, not like a loop break.
                it.cityList ?: return@forEach
                it.cityList?.forEach {
                    // getOrNull keeps a short code from throwing; a missing part compares as null
                    // and matches nothing.
                    if(it.code == codeArray.getOrNull(1)) {
                        path += "-${it.name}"
                        it.areaList ?: return@forEach
                        it.areaList?.forEach {
                            if(it.code == codeArray.getOrNull(2)) {
                                path += "-${it.name}"
                                return@forEach
                            }
                        }
                    }
                }

            }
        }

        return path
    }

}
