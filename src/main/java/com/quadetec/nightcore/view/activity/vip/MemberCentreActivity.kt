/*
 * Shows the membership centre: the cached user's avatar, nickname and VIP state, a three-column
 * grid of member benefits, and a dialog where a VIP plan is picked and paid for. init wires things
 * in a fixed order: first the presenter and plan adapter, then the views, then the dialog that
 * reuses that adapter, and only then the plan request, whose results arrive through VipInfoList.
 * Picking a plan in the dialog sets currentVipInfo, which the dialog's pay button reads to start
 * PayActivity. Payment outcomes come back over LiveDataBus as a PayResultBean and become a toast,
 * and a success also closes the dialog.
 */
package com.quadetec.nightcore.view.activity.vip

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.MemCentreVIew
import com.quadetec.nightcore.mvp.Presenter.MemCentrePresenter
import com.quadetec.nightcore.network.bean.PayResultBean
import com.quadetec.nightcore.network.bean.VIPInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.WebActivity
import com.quadetec.nightcore.view.activity.pay.PayActivity
import com.quadetec.nightcore.view.adapter.MemCentreItemAdapter
import com.quadetec.nightcore.view.adapter.MemCentreVipInfoAdapter
import com.quadetec.nightcore.view.dialog.OpenVipDialog

import kotlinx.android.synthetic.main.activity_membercentre.*

class MemberCentreActivity : BaseActivity(), View.OnClickListener, CommonTitleBar.OnTitleBarListener, MemCentreVIew {
    // Shared with the plan list inside the dialog; it is created in init before initVipDialog
    // attaches it, because reading a lateinit before assignment throws.
    lateinit var memCentreVipInfoAdapter: MemCentreVipInfoAdapter
    var vipDialog: OpenVipDialog? = null

    // Fills the shared adapter, so plans appear in the dialog's horizontal list even when the
    // dialog was built before the data arrived.
    override fun VipInfoList(dataList: List<VIPInfoBean>) {
        memCentreVipInfoAdapter.addAllData(dataList)
    }

    override fun onFail(msg: String) {
        toastShort(msg)
    }

    // Title-bar callback: action 2 closes the screen and action 4 opens the rules page in
    // WebActivity; any other action is ignored.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            finish()
        }
        if (action == 4) {
            val title = "会员规则说明"
            startActivity(WebActivity.createIntent(this, "https://docs.vipapp.example/member_rules.html", title))
        }
    }

    // Both the header button and the bottom button open the plan dialog; ids of other views match
    // no branch and do nothing.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_openVip_bottom,
            R.id.btn_openvip -> {
                showOpenVipDialog()
            }
        }
    }

    lateinit var memCentrePresenter: MemCentrePresenter
    override fun layoutId(): Int {
        return R.layout.activity_membercentre
    }

    override fun init() {

        memCentrePresenter = MemCentrePresenter(this)
        memCentreVipInfoAdapter = MemCentreVipInfoAdapter(this)
        this.memberCentre_commbase.setListener(this)
        initUserInfo()
        initItem()
        initVipTips()
        initVipDialog()
        btn_openVip_bottom.setOnClickListener(this)
        tv_openvip_top.setOnClickListener(this)
        // Requested last, after initVipDialog has attached the adapter to the dialog list; the
        // presenter is given this activity as its MemCentreVIew, so replies can come back through
        // VipInfoList or onFail.
        memCentrePresenter.getMemCentreVipInfo()
        // The observer is tied to this activity's lifecycle. A code of 0 means success: the dialog
        // is dismissed and the message, or a default success text, is toasted. Any other code,
        // including a null result, falls to else and toasts the message or a default failure text.
        LiveDataBus.getInstance().post(PayResultBean::class.java)
            .observe(this, Observer<PayResultBean?> { result ->
                when (result?.code) {
                    0 -> {
                        vipDialog?.dismiss()
                        result.let {
                            toastLong(it?.msg ?: "支付成功")
                        }
                    }
                    else -> {
                        result.let {
                            toastLong(it?.msg ?: "支付失败")
                        }
                    }
                }
                // Runs after either branch and removes the PayResultBean channel from the bus once
                // a result has been handled.
                LiveDataBus.getInstance().remove(PayResultBean::class.java)
            })
    }

    fun initVipDialog() {
        // Inflated with no parent because the view becomes the dialog's content; every view below
        // is looked up in this layout, not in the activity.
        val layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_openvip, null)

        vipDialog = OpenVipDialog.Build(this)
            .contentViewId(layoutView)
            .bindLifecycles(lifecycle)

        //初始化VIP信息列表
        val rlv_vipinfo = layoutView.findViewById<RecyclerView>(R.id.rlv_vipList)
        rlv_vipinfo.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rlv_vipinfo.adapter = memCentreVipInfoAdapter
        memCentreVipInfoAdapter.notifyDataSetChanged()

        // Each tap on a plan records it as currentVipInfo, the only selection the pay button
        // reads.
        memCentreVipInfoAdapter.setItemCheckeListener(object : MemCentreVipInfoAdapter.OnItemCheckeListener {
            override fun onCheckeItem(data: VIPInfoBean) {
                this@MemberCentreActivity.currentVipInfo = data
            }
        })
        //初始化开通 VIP按钮

        val btn_openVip = layoutView.findViewById<View>(R.id.btn_openVip_bottom)
        // This button shares its id with the activity's bottom button but is a separate view from
        // the dialog layout. With no plan selected it only shows a toast. Otherwise it sends the
        // plan id and its price, converted to Double, to PayActivity as a VIP purchase.
        btn_openVip.setOnClickListener {
            if (currentVipInfo == null) {
                toastShort("请选择VIP套餐")
                return@setOnClickListener
            }
            val payID = currentVipInfo!!.id
            val amount = currentVipInfo!!.price
            startActivity(PayActivity.createIntent(this, payID, amount.toDouble(), PayActivity.VIP)
            )
        }

        val tv_agreement = layoutView.findViewById<TextView>(R.id.tv_agreement)
        val stringBuider = SpannableStringBuilder("《会员协议》 《用户协议》 《隐私协议》")
        // Offsets count characters of the text above: index 0 is the first 《 and index 5 its
        // closing 》, so 1 to 5 (end exclusive) covers the four title characters. 8 to 12 and 15 to
        // 19 cover the second and third titles in the same way, which leaves brackets and spaces
        // unclickable.
        stringBuider.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val title = "会员协议"

                    startActivity(
                        WebActivity.createIntent(
                            this@MemberCentreActivity,
                            "https://docs.vipapp.example/member_policy.html",
                            title
                        )
                    )
                }

                // Draws the link text in the pink colour without the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FFFF4070")
                    ds.isUnderlineText = false
                }
            },
            1,
            5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        stringBuider.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val title = "用户协议"
                    startActivity(
                        WebActivity.createIntent(
                            this@MemberCentreActivity,
                            "https://docs.vipapp.example/user_policy.html",
                            title
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FFFF4070")
                    ds.isUnderlineText = false
                }
            },
            8,
            12,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        stringBuider.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val title = "隐私政策"
                    startActivity(
                        WebActivity.createIntent(
                            this@MemberCentreActivity,
                            "https://docs.vipapp.example/privacy_policy.html",
                            title
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FFFF4070")
                    ds.isUnderlineText = false
                }
            },
            15,
            19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.text = stringBuider
    }

    override fun initData() {

    }

    // The selected plan: null until a plan is tapped, and reset to null each time the dialog is
    // opened.
    var currentVipInfo: VIPInfoBean? = null
    //初始化VIP 标题字体
    fun initVipTips() {
        tv_openvip_top.typeface = Typeface.createFromAsset(assets, "fonts/YouSheBiaoTiHei-2.ttf")
    }

    //初始化所有的 权益
    fun initItem() {
        val itemAdapter = MemCentreItemAdapter(this)
        // Three columns that scroll vertically; no benefit data is passed in here, only the
        // context to the adapter.
        val gridLayouManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rlv_membercentre.layoutManager = gridLayouManager
        rlv_membercentre.adapter = itemAdapter
        itemAdapter.notifyDataSetChanged()
    }

    /**
     * 初始化 个人信息
     */
    fun initUserInfo() {
        // Read with safe calls, since the cached user may be null.
        val userInfo = LocalCacheManager.getInstance().userinfo
        GlideUtil.LoadImage(this, userInfo?.avatar, civ_avatar)
        tv_nickName.text = userInfo?.nickname
        btn_openvip.setOnClickListener(this)
        // A null user, or any isVip other than 1, counts as a non-member and shows the prompts to
        // join. Only isVip == 1 takes the member branch, which also means userInfo is non-null
        // there.
        if (userInfo?.isVip != 1) {
            btn_openVip_bottom.setVisibility(View.VISIBLE)
            tv_tips.visibility = View.VISIBLE
            btn_openvip.visibility = View.VISIBLE
            tv_openvip_top.text = "开通会员 V"
            tv_openvip_bottom.text = "开通即享所有会员特权"
            btn_openvip.text = "立即开通"
            tv_tips.text = "您还不是会员哦"
        } else {
            // INVISIBLE keeps the tip's and header button's space in the layout, while GONE
            // removes the bottom button entirely; the header button is also disabled so it cannot
            // open the dialog.
            tv_tips.visibility = View.INVISIBLE
            btn_openvip.visibility = View.INVISIBLE
            btn_openVip_bottom.visibility = View.GONE
            btn_openvip.isEnabled = false
            tv_openvip_top.text = "至尊会员 V"
            tv_openvip_bottom.text = "到期时间 ${userInfo?.vipExpireTime}"
            btn_openvip.text = "查看权益"
        }
    }

    //打开选择VIP 弹窗
    fun showOpenVipDialog() {
        // Clears any earlier pick, so the pay button needs a fresh selection each time the dialog
        // opens.
        currentVipInfo = null
        vipDialog?.showView()
    }

    companion object {
        /**
         * A plain intent with no extras; callers start it to open this screen.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MemberCentreActivity::class.java)
        }
    }


}
