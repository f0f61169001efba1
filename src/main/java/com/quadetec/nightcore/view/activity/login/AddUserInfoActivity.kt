/*
 * Collects a nickname, gender and birthday, sends them through LoginPresenter and then opens
 * MainActivity. init creates the presenter and builds the birthday picker before anything can use
 * them. It then requests a random nickname, which onGetRandName writes into the name field. The
 * gender buttons and the picker fill mGender and birthday. next_btn checks all three before
 * calling addUserInfo, and success opens MainActivity and finishes this screen.
 */
package com.quadetec.nightcore.view.activity.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.AddUsdrInfoView
import com.quadetec.nightcore.mvp.Presenter.LoginPresenter
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.dialog.Loading
import kotlinx.android.synthetic.main.activity_login_set.*
import java.text.SimpleDateFormat
import java.util.Calendar

class AddUserInfoActivity:BaseActivity(),AddUsdrInfoView,View.OnClickListener{

    var loginPresenter:LoginPresenter?=null

    var timePickerView:TimePickerView?=null

    /**
     * -1 means no choice yet; the female button sets 0 and the male button sets 1.
     */
    var mGender = -1

    /**
     * Empty until the picker returns a date, then held as yyyy-MM-dd text.
     */
    var birthday = ""

    companion object{
        fun createIntent(context: Context):Intent{
            return Intent(context,AddUserInfoActivity::class.java)
        }
    }

    /**
     * Overwrites whatever the user typed, both on start and on each refresh tap.
     */
    override fun onGetRandName(nickName: String) {
        user_name.setText(Editable.Factory.getInstance().newEditable(nickName))
    }

    override fun onAddUserInfoSuccess() {
        toastCentertShort("信息设置成功")
        // The screen is finished after MainActivity starts, so Back does not return here.
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    override fun onFail(msg: String) {
        toastTopShort(msg)
    }

    override fun layoutId(): Int = R.layout.activity_login_set

    override fun initData() {

    }

    override fun init() {
        // The presenter must exist before getRandName, and the picker must be built before any
        // birthday tap.
        loginPresenter = LoginPresenter(this)
        initDateSelect()
        loginPresenter?.getRandName()
        next_btn.setOnClickListener(this)
        select_user_male.setOnClickListener(this)
        select_user_female.setOnClickListener(this)
        iv_nickname_get.setOnClickListener(this)
        tv_birthday.setOnClickListener(this)
        iv_birthday_next.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.next_btn -> {
                // Checks run in the order name, birthday, gender; the first missing one shows a
                // toast and returns before any request or dialog.
                if(TextUtils.isEmpty(user_name.text.toString())){
                    toastShort("请填写昵称")
                    return
                }
                if(TextUtils.isEmpty(birthday)){
                    toastShort("请选择生日")
                    return
                }
                if (mGender == -1){
                    toastShort("请选择性别")
                    return
                }
                Loading.loadingDialog(this)
                val nickName = user_name.text.toString()
                loginPresenter?.addUserInfo(nickName,mGender,birthday)

            }
            R.id.select_user_female -> {
                mGender = 0
                // The two gender views swap backgrounds so only the selected one is highlighted.
                select_user_male.background = resources.getDrawable(R.drawable.bg_cccccc_10dp, null)
                select_user_female.background = resources.getDrawable(R.drawable.bg_selext_sex_female_10dp, null)
            }
            R.id.select_user_male -> {
                mGender = 1
                select_user_male.background = resources.getDrawable(R.drawable.bg_selext_sex_male_10dp, null)
                select_user_female.background = resources.getDrawable(R.drawable.bg_cccccc_10dp, null)
            }
            // Both views open the one picker built in initDateSelect.
            R.id.tv_birthday,R.id.iv_birthday_next ->{
                timePickerView?.show()
            }
            R.id.iv_nickname_get ->{
                loginPresenter?.getRandName()
            }
        }
    }

    /**
     * Limits birthdays to between 118 and 18 years before today, on today's month and day. If the
     * current year is N, the range runs from year N-118 to year N-18, a span of 100 years. So
     * nobody younger than 18 can be chosen.
     */
    fun initDateSelect(){
        val startDate = Calendar.getInstance()
        val sy = startDate.get(Calendar.YEAR) - 118
        val sm = startDate.get(Calendar.MONTH)
        val sd = startDate.get(Calendar.DAY_OF_MONTH)
        // Only the year moves; month, day and time of day stay as getInstance returned them.
        startDate.set(sy,sm,sd)

        val endDate = Calendar.getInstance()
        val ey = endDate.get(Calendar.YEAR) - 18
        val em = endDate.get(Calendar.MONTH)
        val ed = endDate.get(Calendar.DAY_OF_MONTH)
        endDate.set(ey,em,ed)

        val onTimeSelectListener =
            OnTimeSelectListener { date, _ ->
                val format = SimpleDateFormat("yyyy-MM-dd")
                // MM prints the month 1-based, so the seventh month becomes 07 even though
                // Calendar counts months from 0.
                val dateStr = format.format(date)
                birthday = dateStr
                tv_birthday.text = birthday
            }

         // The type flags show only year, month and day wheels. setDate opens the wheels at the
         // latest allowed date, the 18-year limit.
         val pvTime: TimePickerView = TimePickerBuilder(this, onTimeSelectListener)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确定") //确认按钮文字
            .setContentTextSize(18) //滚轮文字大小
            .setTitleSize(20) //标题文字大小
            .setTitleText("选择生日")
            .setLabel("年", "月", "日", null, null, null)
            .setOutSideCancelable(true)
            .isCyclic(false)//是否循环滚动
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setDate(endDate)
             .setRangDate(startDate,endDate)
            .isCenterLabel(true)
            .build()

        // Kept in a field so later clicks can show the same picker.
        timePickerView = pvTime


    }


}
