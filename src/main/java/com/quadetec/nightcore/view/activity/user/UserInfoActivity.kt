/*
 * Shows a user's profile page, either the signed-in user's own page or another user's, which is
 * chosen by the IS_OWN intent extra. initData picks a load path, and UserInfoPresenter answers
 * through the UserInfoView callbacks (userDetailInfo, userVisitor, userLifes, userChoiceLabel,
 * userGift). Each callback hands its data to an init* method that fills one section of the layout.
 * Most sections show an "add" prompt when they are empty on the user's own page, and are hidden
 * when they are empty on another user's page. onRestart reloads everything, and the bottom bar
 * offers follow, greet, gift and call actions against userID.
 */
package com.quadetec.nightcore.view.activity.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.db.DaoManager
import com.quadetec.nightcore.db.dao.AccostUser
import com.quadetec.nightcore.mvp.Interface.UserInfoView
import com.quadetec.nightcore.mvp.Presenter.UserInfoPresenter
import com.quadetec.nightcore.network.bean.AlbumBean
import com.quadetec.nightcore.network.bean.AttestationInfo
import com.quadetec.nightcore.network.bean.CertInfoBean
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.ChoiceLabelsBean
import com.quadetec.nightcore.network.bean.LabelInfo
import com.quadetec.nightcore.network.bean.LatelyDynamicInfoBean
import com.quadetec.nightcore.network.bean.OtherUserDetailsInfoBean
import com.quadetec.nightcore.network.bean.PersonalInfoBean
import com.quadetec.nightcore.network.bean.UserBasicInfoBean
import com.quadetec.nightcore.network.bean.UserDetailsInfoBean
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.PostalCodeToAddressUtil
import com.quadetec.nightcore.view.Util.banner.BannerImageLoader
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.httpsUtil.AudioFileUrlHelper
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.layoutManager.FlowLayoutManager
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.media.AudioPlayer
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.DynamicActivity
import com.quadetec.nightcore.view.activity.PublishActivity
import com.quadetec.nightcore.view.activity.UserGiftShowActivity
import com.quadetec.nightcore.view.activity.UserLabelActivity
import com.quadetec.nightcore.view.activity.UserLifeActivity
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity
import com.quadetec.nightcore.view.activity.chat.CallAudioActivity
import com.quadetec.nightcore.view.activity.chat.CallVideoActivity
import com.quadetec.nightcore.view.activity.chat.ChatActivity
import com.quadetec.nightcore.view.adapter.AttestationCardAdapter
import com.quadetec.nightcore.view.adapter.UserGiftAdapter
import com.quadetec.nightcore.view.adapter.UserInfoLabelAdapter
import com.quadetec.nightcore.view.adapter.userlife.UserInfoUserLifeAdapter
import com.quadetec.nightcore.view.dialog.CallDialog
import com.quadetec.nightcore.view.dialog.GiftDialog
import com.quadetec.nightcore.widget.ZoomScrollView
import com.youth.banner.Banner
import java.util.Objects
import org.raphets.roundimageview.RoundImageView

/**
 * 用户主页
 * 分为自己的，和他人的。
 *
 * 对方接口返回 privacy_set 中 is_level 是否是 1 ,如果为1，对方不允许展示等级，将 charmLevel 和 wealthLevel 置为 null
 *
 */
@SuppressLint("all")
class UserInfoActivity : BaseActivity(), UserInfoView, View.OnClickListener, CommonTitleBar.OnTitleBarListener,
        CallDialog.OnCallListener {
    /**
     * Frame animation of the voice-sign icon. It starts when audio playback begins and stops when
     * playback completes or the user taps again.
     */
    private var animVoice: AnimationDrawable? = null
    /**
     * Id of the profile being shown. It stays -1 when another user's page is opened without a
     * USER_ID extra, and the greet (accost) action is skipped in that case.
     */
    private var userID = -1
    /**
     * Whether the page shows the signed-in user. It decides which data is loaded, which bottom bar
     * appears, and whether empty sections show add prompts or are hidden.
     */
    private var isOwn = true

    /**
     * Full audio URL built from personalInfo.speechSign. When it is null or empty, the play button
     * is hidden and clicks on it are ignored.
     */
    private var speechSignUrl: String? = null

    /**
     * Basic info from the latest load. It stays null until a load succeeds, so the greet, dynamic,
     * gift-list and call actions that read it do nothing or fall back to defaults before then.
     */
    private var userBaseInfo: UserBasicInfoBean? = null

    private var mPresenter: UserInfoPresenter? = null

    /**
     * Created only on the other-user path in loadOtherUser, so on the user's own page it stays
     * null and showGiftDialog does nothing.
     */
    private var giftDialog: GiftDialog? = null

    private var callDialog: CallDialog? = null

    /**
     * Presenter callback for the own-profile load started by getUserDetailInfo.
     */
    override fun userDetailInfo(data: UserDetailsInfoBean) {
        initUser(data)
    }

    /**
     * Presenter callback for the other-user load started by userVisitor. The response also carries
     * labels and privacy settings.
     */
    override fun userVisitor(data: OtherUserDetailsInfoBean) {
        initOtherUser(data)
    }

    override fun userLifes(data: List<UserLifeInfoBean>) {
        initUserLife(data)
    }

    /**
     * Own-profile labels arrive in a separate call. For another user they come inside the visitor
     * response and are handled in initOtherUser.
     */
    override fun userChoiceLabel(data: ChoiceLabelsBean) {
        LogUtil.info("标签", data)
        initUserLabel(data.userLabels)
        initUserFavoriteLabel(data.userLikeOpSexLabels)
    }

    override fun userGift(data: List<UserGiftInfoBean>) {
        LogUtil.infoToGson("礼物", data)
        initUserGift(data)
    }

    /**
     * The follow request failed, so the button reverts to the state it showed before the click.
     */
    override fun flollowUserFail() {
        findViewById<TextView>(R.id.tv_user_isfollows).isSelected = !findViewById<TextView>(R.id.tv_user_isfollows).isSelected
        findViewById<TextView>(R.id.tv_user_isfollows).text = if (findViewById<TextView>(R.id.tv_user_isfollows).isSelected) "已关注" else "关注"
    }

    /**
     * Besides the toast, stores a local AccostUser row with myuserid 0 and the viewed userID
     * through the DAO session.
     */
    override fun accostSuccess() {
        toastCentertShort("搭讪成功")
        val accost = AccostUser()
        accost.myuserid = 0
        accost.userid = userID
        DaoManager.getInstance().daoSession.accostUserDao.insert(accost)
    }


    override fun onFail(msg: String) {
        toastTopShort(msg)
    }


    /**
     * Reads the page mode first, because userID and the bottom bar both depend on isOwn.
     */
    override fun init() {
        isOwn = intent.getBooleanExtra(IS_OWN, true)

        // Without a cached logged-in user the page cannot work, so it closes before any view or
        // presenter is set up.
        if (LocalCacheManager.getInstance().userinfo == null) { finish(); return }
        // The own page takes the id from the cached user checked just above. Another user's page
        // takes the USER_ID extra, defaulting to -1.
        userID = if (isOwn) LocalCacheManager.getInstance().userinfo?.userId!!
        else intent.getIntExtra(USER_ID, -1)

        mPresenter = UserInfoPresenter(this)

        //声音播放动画
        animVoice = findViewById<ImageView>(R.id.iv_voice_anim).drawable as AnimationDrawable

        //初始化个人主页底部操作
        initBottomBarView()

        //声音播放按钮点击
        findViewById<RelativeLayout>(R.id.rl_voice_play).setOnClickListener(this)
        //标题监听
        findViewById<CommonTitleBar>(R.id.userinfo_titlebar).setListener(this)
        //底部操作按钮
        findViewById<TextView>(R.id.tv_user_bottom).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_user_bottom_hellow).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_bottom_edit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_user_bottom_gift).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_user_bottom_video).setOnClickListener(this)

        // While the zoom scroll view is pulled down, the banner indicator and album top bar are
        // hidden. They reappear once the spring-back finishes.
        findViewById<ZoomScrollView>(R.id.zsv_scrollView).setScrollViewListner(object : ZoomScrollView.onZoomScrollViewListner {
            override fun onStartDown() {
                findViewById<RelativeLayout>(R.id.banner_indicator).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_album_top_bar).visibility = View.GONE
            }

            override fun onSpringbackEnd() {
                findViewById<RelativeLayout>(R.id.banner_indicator).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_album_top_bar).visibility = View.VISIBLE
            }
        })

        //音视频通话弹出框
        callDialog = CallDialog.Build(this).initDialog()
                .bindLifecycles(getLifecycle())
                .setCallListener(this)

        //音频播放器绑定生命周期
        AudioPlayer.getInstance().bindLifecycles(getLifecycle())
    }

    /**
     * Reloads every time the user comes back from another screen, so edits made elsewhere
     * (profile, labels, life photos) appear on return.
     */
    override fun onRestart() {
        super.onRestart()
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initData() {
        // Own pages fetch details, life, labels and gifts. Other pages fetch visitor details and
        // life, and the gift fetch waits for the privacy settings.
        if (isOwn) loadUser() else loadOtherUser()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_voice_play -> {
                // No voice sign has been loaded, so there is nothing to play.
                if(speechSignUrl.isNullOrEmpty()){
                    return
                }

                // The same button toggles playback: a tap while audio plays stops both the player
                // and the animation.
                if (AudioPlayer.getInstance().isPlaying) {
                    animVoice?.stop()
                    AudioPlayer.getInstance().stopPlay(true)
                } else {
                    LogUtil.info("音频地址", speechSignUrl)
                    AudioPlayer.getInstance().startPlay(speechSignUrl, object : AudioPlayer.Callback {
                        override fun onStart() {
                            animVoice?.start()
                        }

                        override fun onCompletion(success: Boolean?) {
                            animVoice?.stop()
                        }
                    })
                }
            }
            R.id.tv_user_isfollows -> {
                // The follow button is flipped before the request is sent. flollowUserFail later
                // flips it back to the state it showed before.
                if (findViewById<TextView>(R.id.tv_user_isfollows).isSelected) {
                    findViewById<TextView>(R.id.tv_user_isfollows).text = "关注"
                } else {
                    findViewById<TextView>(R.id.tv_user_isfollows).text = "已关注"
                }
                findViewById<TextView>(R.id.tv_user_isfollows).isSelected =
                        !findViewById<TextView>(R.id.tv_user_isfollows).isSelected

                mPresenter?.flollowUser(userID)
            }
            R.id.tv_user_bottom -> {
                //执行搭讪
                if(userID != -1){
                    mPresenter?.userAccost(userID)
                }

            }
            R.id.iv_user_bottom_hellow -> {
                // Chat opens only after basic info has loaded. A missing avatar or nickname is
                // passed as an empty string.
                userBaseInfo?.let {
                    startActivity(
                        ChatActivity.createIntent(
                            this,
                            ChatUser(userID.toString(), it.avatar ?: "", it.nickName ?: "")
                        )
                    )
                }
            }
            R.id.tv_user_bottom_edit -> {
                startActivity(Intent(this, UserInfoUserinfoEditActivity::class.java))
            }
            R.id.iv_user_bottom_gift -> {
                showGiftDialog()
            }
            R.id.iv_user_bottom_video -> {
                showCallDialog()
            }
            R.id.ll_add_dynamic -> {
                startActivity(PublishActivity.createIntent(this))
            }
            // The two recent-dynamic cards and the "more" link all open the dynamics list.
            R.id.rl_dy_01, R.id.rl_dy_02, R.id.tv_todynamic -> {
                if (isOwn) startActivity(DynamicActivity.createIntent(this))
                else {
                    // Another user's feed needs their gender. While basic info is still missing,
                    // the -1 fallback makes the tap do nothing.
                    val sex = userBaseInfo?.gender ?: -1
                    if (sex == -1) return
                    startActivity(DynamicActivity.createIntent(this, userID, sex))
                }
            }
            R.id.ll_add_userLife -> {
                startActivity(UserLifeActivity.createIntent(this, UserLifeActivity.USERLIFE_ADD))
            }
            R.id.ll_add_userLable -> {
                startActivity(UserLabelActivity.createIntent(this, UserLabelActivity.USER_LABLE))
            }
            R.id.ll_add_userLikeLable -> {
                startActivity(UserLabelActivity.createIntent(this, UserLabelActivity.LIKE_LABLE))
            }

        }
    }

    /**
     * 初始化礼物框
     */
    fun initGiftDialog() {
        // Builds a gift dialog addressed to userID and bound to this lifecycle. It is rebuilt on
        // every loadOtherUser call, which includes each onRestart.
        giftDialog = GiftDialog.Build(this)
                .sendUser(userID)
                .bindLifecycles(getLifecycle())

    }

    /**
     * 初始化用户个人详细数据
     */
    fun loadUser() {
        // Four independent requests, each answered by its own view callback. The gift request asks
        // for page 1 with 5 items.
        mPresenter?.getUserDetailInfo()
        mPresenter?.getUserLife()
        mPresenter?.getChoiceLabels()
        mPresenter?.getUserGift(1, 5)
    }

    fun loadOtherUser() {
        // Only the other-user path creates the gift dialog, because gifts are sent to someone
        // else.
        initGiftDialog()

        mPresenter?.userVisitor(userID)
        // Labels are not requested here because the visitor response already contains them. Gifts
        // are requested later in initOtherUser, depending on privacy.
        mPresenter?.getOtherUserLife(userID)
    }


    /**
     * 底部操作是否显示
     */
    fun initBottomBarView() {
        // toEditUser and toOtherUser are mutually exclusive bottom bars, one for each page mode.
        if (isOwn) {
            findViewById<View>(R.id.toEditUser).visibility = View.VISIBLE
            findViewById<View>(R.id.toOtherUser).visibility = View.GONE
        } else {
            findViewById<View>(R.id.toEditUser).visibility = View.GONE
            findViewById<View>(R.id.toOtherUser).visibility = View.VISIBLE
        }
    }


    /**
     * 加载自己的 UserInfo
     */
    fun initUser(data: UserDetailsInfoBean) {
        // userBaseInfo must be set before initUserAlbum, because the album falls back to the
        // avatar read from it.
        userBaseInfo = data.basicInfo
        initUserAlbum(data.albumList)
        initUserBaseInfo(data)
        initAttestationInfo(data.certInfo)
        initPersonalInfo(data.personalInfo)
        initLatelyDynamic(data.latelyPostInfo)
    }


    /**
     * 加载对方的 UserInfo
     */
    fun initOtherUser(data: OtherUserDetailsInfoBean) {
        LogUtil.infoToGson(data)
        // Gifts are fetched only when privacySet.isGift is 0. Otherwise the section is filled with
        // an empty list, so on another user's page it is hidden.
        if (data.privacySet.isGift == 0) mPresenter?.getOtherUserGift(userID, 1, 5)
        else initUserGift(mutableListOf())
        // Nulling both levels makes initUserBaseInfo take its isNullOrEmpty branch and hide the
        // level badge. For example, isLevel 1 on a male profile hides the "财富Lv." text.
        if (data.privacySet.isLevel == 1) {
            data.basicInfo.wealthLevel = null
            data.basicInfo.charmLevel = null
        }
        if (data.privacySet.isGuard == 1) {

        }

        // Repackages the visitor data as a UserDetailsInfoBean so initUserBaseInfo can serve both
        // page modes. isFollower is carried over to drive the follow button.
        val baseUserinfo = UserDetailsInfoBean(
                data.isFollower,
                data.basicInfo,
                data.personalInfo,
                data.albumList.toMutableList(),
                data.certInfo,
                data.latelyPostInfo.toMutableList()
        )
        // Set before initUserAlbum for the same avatar fallback as on the own-profile path.
        userBaseInfo = data.basicInfo;

        initUserAlbum(data.albumList)
        initUserBaseInfo(baseUserinfo)
        initAttestationInfo(data.certInfo)
        initLatelyDynamic(data.latelyPostInfo);
        // Labels are optional in the visitor response. When they are null, both label sections
        // keep their current state.
        data.labels?.let {
            initUserLabel(it.userLabels)
            initUserFavoriteLabel(it.userLikeOpSexLabels)
        }
        initPersonalInfo(data.personalInfo)
    }


    /**
     * 初始化用户基础信息
     */
    fun initUserBaseInfo(data: UserDetailsInfoBean) {
        val baseinfo = data.basicInfo
        userBaseInfo = baseinfo

        // Shows "***" when the server gives no IP location.
        findViewById<TextView>(R.id.tvIPAddress).text = "IP属地: ${userBaseInfo?.ipAddress ?: "***"}"

        val imageUrl = ImageUrlHelp.x600(baseinfo.avatar)
        GlideUtil.LoadImage(this, imageUrl, findViewById<RoundImageView>(R.id.rv_user_avatar))

        // Picks a font size from the nickname length: 1–6 characters give 16sp, 7–8 give 14sp,
        // 9–10 give 12sp. An empty or longer name keeps whatever size the view already has.
        val length = baseinfo.nickName.length
        if (1 <= length && length < 7) {
            findViewById<TextView>(R.id.user_name).textSize = 16f
            findViewById<TextView>(R.id.user_name).text = baseinfo.nickName
        } else if (length == 7 || length == 8) {
            findViewById<TextView>(R.id.user_name).textSize = 14f
            findViewById<TextView>(R.id.user_name).text = baseinfo.nickName
        } else if (length == 9 || length == 10) {
            findViewById<TextView>(R.id.user_name).textSize = 12f
            findViewById<TextView>(R.id.user_name).text = baseinfo.nickName
        }

        // Sets the text in every case, including lengths that none of the branches above matched.
        findViewById<TextView>(R.id.user_name).text = baseinfo.nickName
        // Made visible first so a later load can show a level again. The gender branches below
        // hide it when there is nothing to show.
        findViewById<TextView>(R.id.tv_charmOrWealth).visibility = View.VISIBLE
        // Gender 0 shows the charm level with the badge selected. Gender 1 shows the wealth level
        // unselected. Any other value hides both the sex icon and the level badge.
        when (baseinfo.gender) {
            0 -> {
                findViewById<ImageView>(R.id.iv_user_sex).setImageResource(R.mipmap.sex_female)
                if (!baseinfo.charmLevel.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_charmOrWealth).isSelected = true
                    findViewById<TextView>(R.id.tv_charmOrWealth).text = "魅力Lv." + baseinfo.charmLevel
                } else {
                    findViewById<TextView>(R.id.tv_charmOrWealth).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_label_favorite).text = "喜欢的男生"
                findViewById<TextView>(R.id.tv_user_gift).text = "收到的礼物"
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_user_sex).setImageResource(R.mipmap.sex_male)
                if (!baseinfo.wealthLevel.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_charmOrWealth).isSelected = false
                    findViewById<TextView>(R.id.tv_charmOrWealth).text = "财富Lv." + baseinfo.wealthLevel
                } else {
                    findViewById<TextView>(R.id.tv_charmOrWealth).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_label_favorite).text = "喜欢的女生"
                findViewById<TextView>(R.id.tv_user_gift).text = "送出的礼物"
            }
            else -> {
                findViewById<ImageView>(R.id.iv_user_sex).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_charmOrWealth).visibility = View.GONE
                findViewById<TextView>(R.id.tv_label_favorite).text = "喜欢的TA"
                findViewById<TextView>(R.id.tv_user_gift).text = "礼物"
            }
        }

        // The real-person tag is shown only when isPerson is 1.
        findViewById<TextView>(R.id.tv_isrealperson).visibility =
                if (baseinfo.isPerson == 1) View.VISIBLE else View.GONE // 真人

        findViewById<TextView>(R.id.tv_user_follows).text = baseinfo.followerCount
        findViewById<TextView>(R.id.tv_user_fans).text = baseinfo.fansCount
        // The follow button never appears on your own page. Elsewhere its selected state means
        // already followed, and onClick together with flollowUserFail toggle it.
        if (isOwn) findViewById<TextView>(R.id.tv_user_isfollows).visibility = View.INVISIBLE
        else {
            findViewById<TextView>(R.id.tv_user_isfollows).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user_isfollows).isSelected =
                    data.isFollower == 1
            // Any isFollower value other than 0 shows the followed text. The selected state,
            // however, is true only for exactly 1.
            findViewById<TextView>(R.id.tv_user_isfollows).text = if (data.isFollower == 0) "关注" else "已关注"
            findViewById<TextView>(R.id.tv_user_isfollows).setOnClickListener(this)
        }
    }

    /**
     * 初始用户相册
     */
    fun initUserAlbum(albumList: List<AlbumBean>) {
        val userAlbumList = mutableListOf<AlbumBean>()
        userAlbumList.clear()
        // With no album photos, the avatar becomes a single banner image. With no avatar either,
        // the banner gets an empty list.
        if (albumList.isNotEmpty()) {
            userAlbumList.addAll(albumList)
        } else {
            if (userBaseInfo?.avatar != null && userBaseInfo?.avatar != "") {
                userAlbumList.add(AlbumBean(0,userBaseInfo?.avatar ?: "", 1,1))
            }
        }

        // Auto-plays the album every 3000 ms. onDestroy stops and releases it.
        findViewById<Banner>(R.id.convenient_banner_user)
                .setImageLoader(BannerImageLoader())
                .setImages(userAlbumList)
                .setDelayTime(3000)
                .start()
    }

    /**
     * 初始化个人信息
     */
    fun initPersonalInfo(personalInfo: PersonalInfoBean) {
        speechSignUrl = AudioFileUrlHelper.toUrl(personalInfo.speechSign)
        // The voice button shows only when a playable URL could be built.
        findViewById<RelativeLayout>(R.id.rl_voice_play).visibility = if(speechSignUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.tv_userid_v).text = personalInfo.accountId
        findViewById<TextView>(R.id.tv_userheight_v).text = "${personalInfo.height}cm"
        findViewById<TextView>(R.id.tv_userweight_v).text = "${personalInfo.weight}Kg"
        findViewById<TextView>(R.id.tv_userconstellation_v).text = personalInfo.constellation

        //出生地
        var adress = PostalCodeToAddressUtil.instantce().toAddress(personalInfo.address)
        findViewById<LinearLayout>(R.id.ll_userlocation).visibility = if(adress.isNullOrEmpty())View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_userlocation_v).text = adress

        // makeFriends holds comma-separated indexes into
        // UserInfoUserinfoEditActivity.makeFriendList. An empty string means none were chosen.
        val arrayFriends: List<String>? =
                if ("" == personalInfo.makeFriends) null else personalInfo.makeFriends.split(",")
        var friends: String = ""
        if (arrayFriends != null) {
            // For example, "0,2" becomes makeFriendList[0] + "、" + makeFriendList[2] + "、", and
            // dropLast then removes the trailing separator. Every entry must parse as an int
            // within the list's range.
            for (f in arrayFriends) {
                friends += UserInfoUserinfoEditActivity.makeFriendList[f.toInt()] + "、"
            }
            friends = friends.dropLast(1)
            findViewById<TextView>(R.id.tv_userfriends_v).text = friends
        } else {
            findViewById<LinearLayout>(R.id.ll_userfriends).visibility = View.GONE;
        }

    }

    /**
     * 初始化认证
     */
    fun initAttestationInfo(data: CertInfoBean) {
        LogUtil.info("我的认证", data)
        // Badges are appended to the adapter's own list before the adapter is attached. They
        // appear in the fixed order education, job, real person, real name, appearance, phone.
        val adapter = AttestationCardAdapter(this)
        val dataList = adapter.dataList
        if (data.isCheckEducational == 1) dataList.add(
                AttestationInfo(
                        R.mipmap.ic_user_education,
                        "学历认证"
                )
        )
        if (data.isCheckJob == 1) dataList.add(
                AttestationInfo(
                        R.mipmap.ic_user_vocation,
                        "职业认证"
                )
        )
        if (data.isPerson == 1) dataList.add(
                AttestationInfo(
                        R.mipmap.ic_user_realpeople,
                        "真人认证"
                )
        )
        if (data.isRealId == 1) dataList.add(
                AttestationInfo(
                        R.mipmap.ic_user_realname,
                        "实名认证"
                )
        )
        if (data.isHighHonor == 1) dataList.add(
                AttestationInfo(
                        R.mipmap.ic_user_appearance,
                        "星颜认证"
                )
        )
        if (data.isMobile == 1) dataList.add(AttestationInfo(R.mipmap.ic_user_phone, "手机认证"))
        // With no badges, your own page still shows the section and its link to start
        // verification. Another user's page hides the section entirely.
        if (dataList.size <= 0) {
            if (isOwn) {
                findViewById<LinearLayout>(R.id.ll_user_authentication_tab).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_toauthentication).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_user_authentication_tab).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_user_authentication_tab).visibility = View.VISIBLE
            // The verification link appears only on your own page, whatever the badge count.
            if (isOwn) {
                findViewById<TextView>(R.id.tv_toauthentication).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_toauthentication).visibility = View.GONE
            }
        }

        findViewById<GridView>(R.id.gv_user_authentication).adapter = adapter
        // This listener is set even when the link is hidden.
        findViewById<TextView>(R.id.tv_toauthentication).setOnClickListener {
            startActivity(AuthenticationActivity.createIntent(this))
        }

    }

    /**
     * 初始化最近的动态
     */
    fun initLatelyDynamic(dynamicList: List<LatelyDynamicInfoBean>) {
        // Resets both views at the start so a reload (for example from onRestart) does not keep
        // the state from the previous data.
        findViewById<View>(R.id.ll_LatelyDynamic_content).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_add_dynamic).visibility = View.GONE
        // Zero posts shows the add prompt on your own page and hides the section on others. One
        // post fills the first card and hides the second. Two or more fill both cards from the
        // first two posts only.
        when (dynamicList.size) {
            0 -> {
                findViewById<View>(R.id.ll_LatelyDynamic_content).visibility = View.GONE
                if (isOwn) {
                    findViewById<LinearLayout>(R.id.ll_dynamic_tab).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_add_dynamic).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_add_dynamic).setOnClickListener(this)
                } else {
                    findViewById<LinearLayout>(R.id.ll_dynamic_tab).visibility = View.GONE
                }
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.rl_dy_02).visibility = View.GONE
                val dynamic = dynamicList[0]
                if (dynamic.postPics.isNotEmpty()) {
                    val imageList = dynamic.postPics
                    // With one picture the second image view is hidden. With two or more only the
                    // first two are loaded, at the x600 size from ImageUrlHelp.
                    when (imageList.size) {
                        0 -> {
                            findViewById<LinearLayout>(R.id.ll_dy_image).visibility = View.GONE
                        }
                        1 -> {
                            findViewById<RoundImageView>(R.id.rv_dy_image02).visibility = View.GONE
                            val imageUrl = ImageUrlHelp.x600(imageList[0].picUrl)
                            Glide.with(this).load(imageUrl).into(findViewById<RoundImageView>(R.id.rv_dy_image01))
                        }
                        else -> {
                            val imageUrl = ImageUrlHelp.x600(imageList[0].picUrl)
                            val imageUrl02 = ImageUrlHelp.x600(imageList[1].picUrl)
                            Glide.with(this).load(imageUrl).into(findViewById<RoundImageView>(R.id.rv_dy_image01))
                            Glide.with(this).load(imageUrl02).into(findViewById<RoundImageView>(R.id.rv_dy_image02))
                        }
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_dy_image).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_dy_showTime).text = dynamic.showTime
                // Shows only the last five characters of createTime, so createTime must be at
                // least five characters long.
                findViewById<TextView>(R.id.tv_dy_createTime).text = dynamic.createTime.subSequence(
                        dynamic.createTime.length - 5,
                        dynamic.createTime.length
                )
                findViewById<TextView>(R.id.tv_dy_conent).text = dynamic.content
            }
            else -> {
                val dynamic01 = dynamicList[0]
                if (dynamic01.postPics.isNotEmpty()) {
                    val imageList = dynamic01.postPics
                    when (imageList.size) {
                        0 -> {
                            findViewById<LinearLayout>(R.id.ll_dy_image).visibility = View.GONE
                        }
                        1 -> {
                            findViewById<RoundImageView>(R.id.rv_dy_image02).visibility = View.GONE
                            val imgeurl = ImageUrlHelp.x600(imageList[0].picUrl)
                            LogUtil.info("动态图片", imgeurl)
                            Glide.with(this).load(imgeurl).into(findViewById<RoundImageView>(R.id.rv_dy_image01))
                        }
                        else -> {
                            val imgeurl = ImageUrlHelp.x600(imageList[0].picUrl)
                            val imgeurl02 = ImageUrlHelp.x600(imageList[1].picUrl)
                            Glide.with(this).load(imgeurl).into(findViewById<RoundImageView>(R.id.rv_dy_image01))
                            Glide.with(this).load(imgeurl02).into(findViewById<RoundImageView>(R.id.rv_dy_image02))
                        }
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_dy_image).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_dy_showTime).text = dynamic01.showTime
                findViewById<TextView>(R.id.tv_dy_createTime).text = dynamic01.createTime.subSequence(
                        dynamic01.createTime.length - 5,
                        dynamic01.createTime.length
                )
                findViewById<TextView>(R.id.tv_dy_conent).text = dynamic01.content

                val dynamic02 = dynamicList[1]
                if (dynamic02.postPics.isNotEmpty()) {
                    val imageList = dynamic02.postPics
                    when (imageList.size) {
                        0 -> {
                            findViewById<LinearLayout>(R.id.ll_dy02_image).visibility = View.GONE
                        }
                        1 -> {
                            val imgeurl = ImageUrlHelp.x600(imageList[0].picUrl)
                            findViewById<RoundImageView>(R.id.rv_dy02_image02).visibility = View.GONE
                            Glide.with(this).load(imgeurl).into(findViewById<RoundImageView>(R.id.rv_dy02_image01))
                        }
                        else -> {
                            val imgeurl = ImageUrlHelp.x600(imageList[0].picUrl)
                            val imgeurl02 = ImageUrlHelp.x600(imageList[1].picUrl)
                            Glide.with(this).load(imgeurl).into(findViewById<RoundImageView>(R.id.rv_dy02_image01))
                            Glide.with(this).load(imgeurl02).into(findViewById<RoundImageView>(R.id.rv_dy02_image02))
                        }
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_dy02_image).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_dy02_showTime).text = dynamic02.showTime
                findViewById<TextView>(R.id.tv_dy02_createTime).text = dynamic02.createTime.subSequence(
                        dynamic02.createTime.length - 5,
                        dynamic02.createTime.length
                )
                findViewById<TextView>(R.id.tv_dy02_conent).text = dynamic02.content
            }
        }
        // These listeners are registered on every load, whichever branch above ran.
        findViewById<RelativeLayout>(R.id.rl_dy_01).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_dy_02).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_todynamic).setOnClickListener(this)
    }

    /**
     * 初始化用户生活
     */
    fun initUserLife(data: List<UserLifeInfoBean>) {
        LogUtil.info("我的生活", data)

        // A non-empty list hides the add prompt and shows the photos in a horizontal row.
        if (data.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.ll_add_userLife).visibility = View.GONE
            val layoutMannager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rlv_user_lifeimage).layoutManager = layoutMannager
            var lifeData = data
            if (data.isNotEmpty()) {
                // Orders the entries by their sort field, lowest first, before handing them to the
                // adapter.
                lifeData = data.sortedBy { it.sort }
            }
            val lifeAdapter = UserInfoUserLifeAdapter(lifeData)
            findViewById<RecyclerView>(R.id.rlv_user_lifeimage).adapter = lifeAdapter
        } else {
            // An empty list shows the add prompt on your own page and hides the whole section on
            // another user's page.
            if (isOwn) {
                findViewById<LinearLayout>(R.id.ll_user_life_tab).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add_userLife).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add_userLife).setOnClickListener(this)
            } else {
                findViewById<LinearLayout>(R.id.ll_user_life_tab).visibility = View.GONE
            }
        }
        findViewById<RelativeLayout>(R.id.rl_dy_01).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_dy_02).setOnClickListener(this)
        // Your own page opens the life screen in show mode. Another user's page passes their id
        // and gender, using 2 when basic info is not loaded yet.
        findViewById<TextView>(R.id.tv_touser_life).setOnClickListener {
            if (isOwn) startActivity(
                UserLifeActivity.createIntent(
                    this,
                    UserLifeActivity.USERLIFE_SHOW
                )
            )
            else {
                startActivity(
                    UserLifeActivity.createIntent(
                        this,
                        userID,
                        userBaseInfo?.gender ?: 2
                    )
                )
            }
        }

    }

    /**
     * 初始化用户标签
     */
    fun initUserLabel(data: List<LabelInfo>) {
        LogUtil.info(" 用户的标签： ${data.size}")

        // The edit link for labels appears only on your own page.
        if (isOwn) findViewById<TextView>(R.id.tv_touser_label).visibility = View.VISIBLE
        else findViewById<TextView>(R.id.tv_touser_label).visibility = View.GONE

        // Labels wrap across lines through FlowLayoutManager. An empty list either prompts you to
        // add labels or hides the section for other users.
        if (data.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.ll_add_userLable).visibility = View.GONE
            val layoutMannager = FlowLayoutManager(this, false)
            findViewById<RecyclerView>(R.id.rlv_userlabel).layoutManager = layoutMannager
            val labelAdapter = UserInfoLabelAdapter(this, data)
            findViewById<RecyclerView>(R.id.rlv_userlabel).adapter = labelAdapter
        } else {
            if (isOwn) {
                findViewById<LinearLayout>(R.id.ll_user_label_tab).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add_userLable).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add_userLable).setOnClickListener(this)
            } else {
                findViewById<LinearLayout>(R.id.ll_user_label_tab).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tv_touser_label).setOnClickListener {
            startActivity(UserLabelActivity.createIntent(this, UserLabelActivity.USER_LABLE))
        }
    }

    /**
     * 初始化用户喜欢的标签
     */
    fun initUserFavoriteLabel(data: List<LabelInfo>) {
        LogUtil.info(" 用户喜欢的标签： ${data.size}")
        // Same visibility rules as initUserLabel, applied to the liked-labels section.
        if (isOwn) findViewById<TextView>(R.id.tv_touser_favorite).visibility = View.VISIBLE
        else findViewById<TextView>(R.id.tv_touser_favorite).visibility = View.GONE

        if (data.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.ll_add_userLikeLable).visibility = View.GONE
            val layoutMannager = FlowLayoutManager(this, false)
            findViewById<RecyclerView>(R.id.rlv_favoriteLabel).layoutManager = layoutMannager
            val labelAdapter = UserInfoLabelAdapter(this, data)
            findViewById<RecyclerView>(R.id.rlv_favoriteLabel).adapter = labelAdapter
        } else {
            if (isOwn) {
                findViewById<LinearLayout>(R.id.ll_add_userLikeLable).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_user_favorite_tab).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add_userLikeLable).setOnClickListener(this)
            } else {
                findViewById<LinearLayout>(R.id.ll_user_favorite_tab).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tv_touser_favorite).setOnClickListener {
            startActivity(UserLabelActivity.createIntent(this, UserLabelActivity.LIKE_LABLE))
        }
    }


    /**
     * 初始化用户礼物
     */
    fun initUserGift(data: List<UserGiftInfoBean>) {
        LogUtil.info(" 用户喜欢的礼物： ${data.size}")
        // Non-empty gifts are shown in a horizontal row. An empty list keeps the section with an
        // empty hint on your own page and hides it on other pages.
        if (data.isNotEmpty()) {
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rlv_usergift).layoutManager = layoutManager
            val giftAdapter = UserGiftAdapter(data)
            findViewById<RecyclerView>(R.id.rlv_usergift).adapter = giftAdapter
        } else {
            if (isOwn) {
                findViewById<LinearLayout>(R.id.ll_user_gift).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_show_gift).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_user_gift).visibility = View.GONE
            }
        }

        // Another user's gift list needs their gender, so the tap does nothing until basic info
        // has loaded.
        findViewById<TextView>(R.id.tv_touser_gift).setOnClickListener {
            if (isOwn) startActivity(UserGiftShowActivity.createItent(this))
            else {
                userBaseInfo?.let {
                    startActivity(UserGiftShowActivity.createItent(this, userID, it.gender))
                }
            }
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Only action 2 is handled, and it closes the page. Other title-bar actions are ignored.
        when (action) {
            2 -> {
                finish()
            }
        }
    }


    /**
     * 展示礼物框
     */
    fun showGiftDialog() {
        giftDialog?.show()
    }

    /**
     * 展示音视频
     */
    fun showCallDialog() {
        // The dialog is given userID and reports the chosen call type through onCallVideo or
        // onCallAudio.
        callDialog?.show(userID)
    }

    override fun onCallVideo() {
        callVideo()
    }

    override fun onCallAudio() {
        callAudio()
    }


    /**
     * 语音通话
     */
    fun callAudio() {
        // Ids are compared as strings. If the cached user is missing, meId becomes the text
        // "null", which never equals a numeric userID.
        val userId = userID.toString()
        val userinfo = LocalCacheManager.getInstance().userinfo
        val meId = userinfo?.userId.toString()
        if (Objects.equals(userId, meId)) {
            toastShort("自己不能和自己语音通话哦")
            return
        }

        val chatUser = ChatUser()
        chatUser.userID = userId
        // Falls back to the id string as the nickname and to an empty avatar when basic info is
        // not loaded.
        chatUser.nickname = userBaseInfo?.nickName ?: userId
        chatUser.avatar = userBaseInfo?.avatar ?: ""

        startActivity(CallAudioActivity.createIntent(this, userID, chatUser))
    }

    /**
     * 视频通话
     */
    fun callVideo() {
        // Same self-call check as callAudio, followed by the video call screen.
        val userId = userID.toString()
        val userinfo = LocalCacheManager.getInstance().userinfo
        val meId = userinfo?.userId.toString()
        if (Objects.equals(userId, meId)) {
            toastShort("自己不能和自己视频通话哦")
            return
        }
        val chatUser = ChatUser()
        chatUser.userID = userId
        chatUser.nickname = userBaseInfo?.nickName ?: userId
        chatUser.avatar = userBaseInfo?.avatar ?: ""

        startActivity(CallVideoActivity.createIntent(this, userID, chatUser))
    }


    override fun onDestroy() {
        // Stops auto-play and releases the banner before the activity is torn down by
        // super.onDestroy.
        findViewById<Banner>(R.id.convenient_banner_user).stopAutoPlay()
        findViewById<Banner>(R.id.convenient_banner_user).releaseBanner()
        super.onDestroy()
    }

    companion object {


        /**
         * Intent extra keys read in init.
         */
        val USER_ID = "user_id"
        val IS_OWN = "is_own"

        /**
         * Opens another user's page. IS_OWN is false, so init reads uid from USER_ID.
         */
        fun createIntent(mcontext: Context, uid: Int): Intent {
            val mIntent = Intent(mcontext, UserInfoActivity::class.java)
            mIntent.putExtra(USER_ID, uid)
            mIntent.putExtra(IS_OWN, false)
            return mIntent
        }

        /**
         * Opens your own page. No USER_ID is put, because the id comes from the cached logged-in
         * user.
         */
        fun createIntent(mcontext: Context): Intent {
            val mIntent = Intent(mcontext, UserInfoActivity::class.java)
            mIntent.putExtra(IS_OWN, true)
            return mIntent
        }

    }


}
