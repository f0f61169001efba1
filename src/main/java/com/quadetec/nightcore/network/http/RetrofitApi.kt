/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface that Retrofit turns
 * into requests once a Retrofit instance creates an implementation of it. Each method pairs a path
 * with one request shape: a Map or bean body handed to the configured converter, a prebuilt
 * RequestBody sent as is, query parameters, or multipart parts. Every method returns an RxJava 3
 * Observable, so nothing is sent until a caller subscribes, and each new subscription sends the
 * request again. Most responses decode into RespondBody<T>, while the rest decode into standalone
 * beans such as SmsCode or ReturnData, so callers handle two response shapes. No state is held
 * here, and overloaded names such as getUserInfo and userBlackList are separate methods with
 * separate routes.
 */
package com.quadetec.nightcore.network.http

import com.quadetec.nightcore.network.bean.AccostBean
import com.quadetec.nightcore.network.bean.AppUpdateInfoBean
import com.quadetec.nightcore.network.bean.BanUserBodyBean
import com.quadetec.nightcore.network.bean.BannerBodyBean
import com.quadetec.nightcore.network.bean.BeautyFaceBodyBean
import com.quadetec.nightcore.network.bean.BillDetail
import com.quadetec.nightcore.network.bean.BlackListBean
import com.quadetec.nightcore.network.bean.BlackUserBean
import com.quadetec.nightcore.network.bean.BlindBoxBean
import com.quadetec.nightcore.network.bean.BlindBoxBodyBean
import com.quadetec.nightcore.network.bean.BlindBoxNowBodyBean
import com.quadetec.nightcore.network.bean.BroadcastWallData
import com.quadetec.nightcore.network.bean.CallLogBean
import com.quadetec.nightcore.network.bean.CallPriceBean
import com.quadetec.nightcore.network.bean.CertStatusBean
import com.quadetec.nightcore.network.bean.ChargeSettingBodyBean
import com.quadetec.nightcore.network.bean.ChatBalance
import com.quadetec.nightcore.network.bean.ChatUserBean
import com.quadetec.nightcore.network.bean.ChoiceLabelsBean
import com.quadetec.nightcore.network.bean.CoinListBean
import com.quadetec.nightcore.network.bean.CoinMenuBean
import com.quadetec.nightcore.network.bean.CommonWordBean
import com.quadetec.nightcore.network.bean.ConfigBean
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBodyBean
import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.DiscountVideoCallBodyBean
import com.quadetec.nightcore.network.bean.DynamicBody
import com.quadetec.nightcore.network.bean.DynamicCommentBean
import com.quadetec.nightcore.network.bean.DynamicCommentBodyBean
import com.quadetec.nightcore.network.bean.DynamicInfo
import com.quadetec.nightcore.network.bean.GiftBody
import com.quadetec.nightcore.network.bean.GiftInfoBean
import com.quadetec.nightcore.network.bean.GiftList
import com.quadetec.nightcore.network.bean.HomeUserListBean
import com.quadetec.nightcore.network.bean.IndexCommentListBean
import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.network.bean.IndexNamicBean
import com.quadetec.nightcore.network.bean.IntimacyBean
import com.quadetec.nightcore.network.bean.LabelInfo
import com.quadetec.nightcore.network.bean.LableBody
import com.quadetec.nightcore.network.bean.LikeMeReturn
import com.quadetec.nightcore.network.bean.Login
import com.quadetec.nightcore.network.bean.LoginPhone
import com.quadetec.nightcore.network.bean.MeContentBean
import com.quadetec.nightcore.network.bean.MeManageBean
import com.quadetec.nightcore.network.bean.MemberMealBean
import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.bean.OtherUserDetailsInfoBean
import com.quadetec.nightcore.network.bean.PosterBodyBean
import com.quadetec.nightcore.network.bean.RankingListReturn
import com.quadetec.nightcore.network.bean.RecommendUsersBean
import com.quadetec.nightcore.network.bean.ReportInfo
import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.bean.ReturnData
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.ShareUrlBean
import com.quadetec.nightcore.network.bean.SingleCallInfo
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.network.bean.StarFaceBean
import com.quadetec.nightcore.network.bean.TaskStatusBean
import com.quadetec.nightcore.network.bean.TodayFateBodyBean
import com.quadetec.nightcore.network.bean.TopicListBean
import com.quadetec.nightcore.network.bean.TradeRecordBean
import com.quadetec.nightcore.network.bean.UserBaseInfo
import com.quadetec.nightcore.network.bean.UserBehaviorBean
import com.quadetec.nightcore.network.bean.UserCallPriceBean
import com.quadetec.nightcore.network.bean.UserDetailsInfoBean
import com.quadetec.nightcore.network.bean.UserFlollowReturn
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.network.bean.UserInfoProfileBean
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.network.bean.UserPrivacyBean
import com.quadetec.nightcore.network.bean.UserWalletBean
import com.quadetec.nightcore.network.bean.VIPInfoBean
import com.quadetec.nightcore.network.bean.VisitorInfoBean
import com.quadetec.nightcore.network.bean.WXPayBean
import com.quadetec.nightcore.network.bean.WithdrawBean
import com.quadetec.nightcore.network.bean.WithdrawRecordBodyBean
import com.quadetec.nightcore.network.bean.WithdrawalBean
import com.quadetec.nightcore.network.bean.useGuideBean

import io.reactivex.rxjava3.core.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Kotlin would otherwise compile Map<String, Any> parameters to wildcard types such as Map<String,
 * ? extends Object>. Retrofit refuses to build a method whose parameter types contain wildcards,
 * so this annotation on the interface keeps every signature below free of them. Removing it would
 * make those calls fail when the implementation first builds them.
 */
@JvmSuppressWildcards
interface RetrofitApi {
    /**
     * Every path here starts with '/', so Retrofit resolves it against the host of the base URL
     * and drops any path segment the base URL carries. The map is passed to whatever converter the
     * Retrofit instance was built with, and its keys become the field names the endpoint receives.
     */
    @POST("/app/sms/send")
    fun getSmsCode(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * phoneCodeLogin, passWordLogin, wechatLogin, shanyanOneKeyLogin and verifyPhone all decode
     * into RespondBody<Login>, so one response handler can serve each of these login routes. They
     * differ only in path and in the map keys the caller supplies.
     */
    @POST("/app/auth/loginMobile")
    fun phoneCodeLogin(@Body body: Map<String, Any>): Observable<RespondBody<Login>>

    @POST("/app/auth/pwdLogin")
    fun passWordLogin(@Body body: Map<String, Any>): Observable<RespondBody<Login>>

    @POST("/app/auth/wechatLogin")
    fun wechatLogin(@Body body: Map<String, Any>): Observable<RespondBody<Login>>

    /**
     * Unlike the neighbouring logins, this takes a prebuilt RequestBody, which Retrofit sends
     * without conversion and with the content type the body already carries. It decodes into a
     * bare LoginPhone rather than the RespondBody wrapper, and its path lacks the /app prefix.
     */
    @POST("/auth/verificAtion")
    fun phoneOneKeyLogin(@Body data: RequestBody): Observable<LoginPhone>

    @POST("/app/auth/flashVerifyPhone")
    fun shanyanOneKeyLogin(@Body body: Map<String, Any>): Observable<RespondBody<Login>>

    @POST("/app/auth/verifyPhone")
    fun verifyPhone(@Body body: Map<String, Any>): Observable<RespondBody<Login>>

    @GET("/app/auth/appLogout")
    fun logout(): Observable<RespondBody<String>>


    @POST("/app/user/userInitInfo")
    fun addUserInfo(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    @GET("/userInfo/bindMobile")
    fun bindMobile(@Query("mobile") friendId: String): Observable<SmsCode>

    @POST("/app/user-album/uploadUserAlbum")
    fun uploadUserAlbum(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * This method targets the same path as uploadUserAlbum, but it sends a caller-built
     * RequestBody and reads a bare ReturnData instead of RespondBody<String>. The declared shapes
     * differ even though the route is shared.
     */
    @POST("/app/user-album/uploadUserAlbum")
    fun authFace(@Body body: RequestBody): Observable<ReturnData>

    /*获取个人信息*/
    @POST("/app/user/getUserInfo")
    fun getUserInfo(): Observable<RespondBody<UserInfoBean>>

    /*获取个人信息*/
    @POST("/app/user-profile/getUserProfile")
    fun getUserInfoProfile(): Observable<RespondBody<UserInfoProfileBean>>

    /*获取详细个人信息*/
    @POST("/app/user/personalDetails")
    fun getUserDetailInfo(): Observable<RespondBody<UserDetailsInfoBean>>

    /*
    * 更新用户信息
    * */
    @POST("/app/user-profile/editUserProfile")
    fun updateUserInfo(@Body body: UserBaseInfo): Observable<RespondBody<String>>

    /**
     * Takes no input and returns a ShareUrlBean inside RespondBody. Nothing is cached, so each
     * subscription fetches the link again.
     */
    @GET("/app/user/getShareUrl")
    fun getShareUrl(): Observable<RespondBody<ShareUrlBean>>

    /**
     * Both authentication and multipleAuthentication post to /app/cert/authentication. This one
     * sends a RequestBody and reads ReturnData, while multipleAuthentication sends a map and reads
     * RespondBody<String>.
     */
    @POST("/app/cert/authentication")
    fun authentication(@Body body: RequestBody): Observable<ReturnData>

    /**
     * Although this call only fetches labels, it is a POST: the selection criteria travel in the
     * map body rather than as query parameters. The result is a LableBody inside RespondBody.
     */
    @POST("/app/user-label/getSystemLabels")
    fun getSystemLable(@Body body: Map<String, Any>): Observable<RespondBody<LableBody>>

    /**
     * One route serves both adding and removing a label. The map the caller builds decides which
     * of the two happens, and only a status string comes back.
     */
    @POST("/app/user-label/editUserLabel")
    fun addOrDelLable(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Any filter or paging values go in the caller's map, because this interface adds none of its
     * own. The matching users arrive inside UserListBean.
     */
    @POST("/app/user/getUserList")
    fun getUserList(@Body body: Map<String, Any>): Observable<RespondBody<UserListBean>>

    /**
     * The payload is a plain list, so any paging state lives in the caller's map and must be
     * advanced by the caller between calls.
     */
    @POST("/app/user/getRecommendUsersPage")
    fun getRecommendUsersPage(@Body body: Map<String, Any>): Observable<RespondBody<List<RecommendUsersBean>>>

    /**
     * Follows a user through a map body and returns only a status string. By contrast, userFollow
     * posts to /userFollow/follow with a RequestBody and reads SmsCode.
     */
    @POST("/app/user-flollow/follow")
    fun flollowUser(@Body body: Map<String, Any>): Observable<RespondBody<String>>


    /**
     * This method and getRecommendPostList both decode into List<IndexDynamicBean>, so one list
     * adapter can render both feeds.
     */
    @POST("/app/post/followUserPostList")
    fun getFollowUserPostList(@Body body: Map<String, Any>): Observable<RespondBody<List<IndexDynamicBean>>>


    /**
     * This is the recommended feed; like the follow feed above, it is paged through keys in the
     * caller's map.
     */
    @POST("/app/post/pageList")
    fun getRecommendPostList(@Body body: Map<String, Any>): Observable<RespondBody<List<IndexDynamicBean>>>

    /*发布动态*/
    @POST("/app/post/add")
    fun publishContent(@Body data: DynamicBody): Observable<RespondBody<String>>

    /*获取我的动态*/
    @POST("/app/post/myPostList")
    fun myDynamic(@Body body: Map<String, Any>): Observable<RespondBody<List<DynamicInfo>>>

    /*删除自己的动态*/
    @POST("/app/post/delPost")
    fun deleteDynamic(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*动态点赞*/
    @POST("/app/post/likePost")
    fun dynamicPraise(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*评论动态*/
    @POST("/app/post/commentPost")
    fun commentDynamic(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取动态评论*/
    @POST("/app/post/postComment")
    fun getDynamicComments(@Body body: Map<String, Any>): Observable<RespondBody<DynamicCommentBodyBean>>

    /*删除评论*/
    @POST("/app/post/delComment")
    fun delComment(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取他人动态*/
    @POST("/app/post/pageOtherPost")
    fun otherDynamic(@Body body: Map<String, Any>): Observable<RespondBody<List<DynamicInfo>>>


    /*绑定用户支付方式*/
    @POST("/app/user-account/bindAccount")
    fun bindPayTools(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取用户钱包信息*/
    @GET("/app/user-account/userPocketInfo ")
    fun getUserWalletInfo(): Observable<RespondBody<UserWalletBean>>

    /**
     * Takes a caller-built RequestBody and decodes straight into BillDetail with no RespondBody
     * wrapper. Any status check has to go through what BillDetail itself exposes.
     */
    @POST("/app/user-account/detailed")
    fun accountdetailed(@Body body: RequestBody): Observable<BillDetail>

    /*获取用户新人礼包信息*/
    @POST("/app/user/newUserGiftBag")
    fun newUserGiftBag(): Observable<RespondBody<NewUserGiftBagBodyBean>>

    /*获取金币菜单*/
    @POST("/app/user/userWallet")
    fun coinMenu(): Observable<RespondBody<CoinMenuBean>>

    /*创建订单*/
    @POST("/trade/createTrade")
    fun createTrade(@Body data: RequestBody): Observable<SmsCode>//创建订单

    /*领取新人礼包*/
    @POST("/app/user/receiveNewUserGiftBag")
    fun receiveNewUserGiftBag(): Observable<RespondBody<String>>


    /*获取今日命缘列表*/
    @POST("/app/user/pageTodayFate")
    fun pageTodayFate(@Body body: Map<String, Any>): Observable<RespondBody<TodayFateBodyBean>>

    /**
     *   倒贴
     */
    @POST("/app/user/todayFateAccost")
    fun todayFateAccost(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取星座命缘*/
    @POST("/app/user/pageStarFace")
    fun pageStarFace(@Body body: Map<String, Any>): Observable<RespondBody<List<StarFaceBean>>>


    /*获取访客列表 */
    @POST("/app/user/pageVisitor")
    fun pageVisitor(@Body body: Map<String, Any>): Observable<RespondBody<List<VisitorInfoBean>>>

    /*访问他人主页*/
    @POST("/app/user/visitOthers")
    fun userVisitor(@Body body: Map<String, Any>): Observable<RespondBody<OtherUserDetailsInfoBean>>

    /*获取轮播广告 */
    @POST("/app/banner/pageBanners")
    fun bannerData(@Body body: Map<String, Any>): Observable<RespondBody<BannerBodyBean>>

    /*获取启动配置选项 */
    @POST("/app/system/getConfig")
    fun getConfigInfo(): Observable<RespondBody<ConfigBean>>

    /**
     * Sends no body and returns the reward list as RespondBody<List<SginRewardBean>>.
     */
    @POST("/app/system/getSginRewardList")
    fun getSginRewardList(): Observable<RespondBody<List<SginRewardBean>>>

    /*广播墙 */
    @POST("/app/user-account/broadcastWall")
    fun broadcastWall(@Body body: Map<String, Any>): Observable<RespondBody<BroadcastWallData>>


    /*获取金币套餐列表*/
    @GET("/coinMeal/getList")
    fun getCoinMealList(): Observable<CoinListBean>

    /*获取会员套餐列表*/
    @GET("/memberMeal/getList")
    fun getMemberMealList(): Observable<MemberMealBean>

    /**
     * Like getCoinMealList and getMemberMealList, this is a GET outside the /app prefix. It
     * decodes into a standalone bean rather than RespondBody.
     */
    @GET("/callLevel/getList")
    fun getCallLevelList(): Observable<CallPriceBean>

    /**
     * Sends no parameters; the topic list comes back as a bare TopicListBean.
     */
    @GET("/topic/acquire")
    fun getTopicList(): Observable<TopicListBean>

    /*搭讪*/
    @POST("/app/user/accost")
    fun userAccost(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*添加搭讪 */
    @POST("/app/user-match/save")
    fun addAccost(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*删除搭讪 */
    @POST("/app/user-match/delUserMatch")
    fun removeAccost(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取搭讪列表 */
    @POST("/app/user-match/pageUserMatch")
    fun getAccost(@Body body: Map<String, Any>): Observable<RespondBody<List<AccostBean>>>

    /*获取聊天余额*/
    @POST("/app/im/getMsgData")
    fun getChatBalance(@Body body: Map<String, Any>): Observable<RespondBody<ChatBalance>>

    /**
     * Reports a sent message through a map body. Only a status string comes back, with no updated
     * balance.
     */
    @POST("/app/im/sendMsgSuccess")
    fun sendMsgSuccess(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取用户信息*/
    @POST("/app/user/getUser")
    fun getUserInfo(@Body body: Map<String, Any>): Observable<RespondBody<ChatUserBean>>


    /*获取用户标签*/
    @POST("/app/user-label/myChoiceLabels")
    fun getMySeleteorLable(): Observable<RespondBody<Map<String, List<LabelInfo>>>>

    /*获取聊天礼物列表*/
    @POST("/app/gift/getGiftList")
    fun getChatGiftList(@Body body: Map<String, Any>): Observable<RespondBody<GiftBody>>

    /*发送礼物*/
    @POST("/app/gift/send")
    fun sendGift(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * The caller's map carries the version details to compare. Update details, if any, arrive as
     * AppUpdateInfoBean inside RespondBody.
     */
    @POST("/app/version/checkVersion")
    fun checkAppVersion(@Body body: Map<String, Any>): Observable<RespondBody<AppUpdateInfoBean>>

    /*获取常用语列表 */
    @POST("/app/user-sentences/userSentencesPage")
    fun getCommonWords(@Body body: Map<String, Any>): Observable<RespondBody<List<CommonWordBean>>>

    /*添加常用语 */
    @POST("/app/user-sentences/setUserSentences")
    fun addCommonWords(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*删除常用语 */
    @POST("/app/user-sentences/delSentences")
    fun removeCommonWords(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*拉取客服消息 */
    @POST("/app/user-service/pageMsg")
    fun customerServiceMessage(@Body body: Map<String, Any>): Observable<RespondBody<CustomerServiceMessageBodyBean>>

    /*发送消息给客服 */
    @POST("/app/user-service/save")
    fun sendCustomerServiceMessage(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*上报已读 */
    @POST("/app/user-service/readService")
    fun readcustomerServiceMessage(): Observable<RespondBody<String>>

    /*意见反馈*/
    @POST("/app/user-feedback/feedback")
    fun feedback(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Saves the secret settings to /app/user/saveSecret from the caller's map and returns a status
     * string.
     */
    @POST("/app/user/saveSecret")
    fun confindentiality(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*绑定分享用户*/
    @POST("/app/user/bindShareUser")
    fun bindShareUser(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Sends no body, and the refreshed value is the String payload of RespondBody.
     */
    @POST("/app/user/refreshRyToken")
    fun refreshRyToken(): Observable<RespondBody<String>>

    /**
     * Takes a RequestBody and reads a bare RankingListReturn. Unlike most /app routes, it does not
     * use the RespondBody wrapper.
     */
    @POST("/app/user/getRankList")
    fun getRankingList(@Body data: RequestBody): Observable<RankingListReturn>

    /**
     * 重新排列
     */
    @POST("/app/user-life/swapUserLife")
    fun rearrangeUserLife(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取选择标签*/
    @POST("/app/user-label/myChoiceLabels")
    fun getChoiceLabels(): Observable<RespondBody<ChoiceLabelsBean>>

    /*获取他人生活信息*/
    @POST("/app/user-life/viewGetUserLife")
    fun getOtherUserLife(@Body body: Map<String, Any>): Observable<RespondBody<List<UserLifeInfoBean>>>

    /*获取用户生活信息*/
    @POST("/app/user-life/getUserLife")
    fun getUserLife(): Observable<RespondBody<List<UserLifeInfoBean>>>

    /*新增或修改生活信息*/
    @POST("/app/user-life/addUserLife")
    fun addUserLife(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取他人送出礼物*/
    @POST("/app/user/othersGifts")
    fun getOtherUserGift(@Body body: Map<String, Any>): Observable<RespondBody<List<UserGiftInfoBean>>>

    /*获取用户收到的礼物*/
    @POST("/app/user/myGiftList")
    fun getUserGift(@Body body: Map<String, Int>): Observable<RespondBody<List<UserGiftInfoBean>>>

    /*获取指定礼物列表*/
    @POST("/app/gift/pageGift")
    fun getGiftInfo(@Body body: Map<String, Any>): Observable<RespondBody<List<GiftInfoBean>>>

    /*创建约会邀请*/
    @POST("/app/date/create")
    fun dateCreate(@Body data: RequestBody): Observable<SmsCode>//创建约会邀请

    /*创建约会邀请有付费*/
    @POST("/app/date/createDateWithPay")
    fun dateCreateDateWithPay(@Body data: RequestBody): Observable<SmsCode>//创建约会邀请

    /**
     * Both cancelMyDate and deleteMyDate take a caller-built RequestBody and decode into
     * ReturnData. The two differ only in path.
     */
    @POST("/app/date/cancelMyDate")
    fun cancelMyDate(@Body data: RequestBody): Observable<ReturnData>

    /**
     * This is the delete route; it has the same request and response shapes as cancelMyDate.
     */
    @POST("/app/date/deleteMyDate")
    fun deleteMyDate(@Body data: RequestBody): Observable<ReturnData>

    /*约会报名*/
    @POST("/app/date-enroll/enroll")
    fun enroll(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*虚拟充值*/
    @POST("/app/user-account/incomeExchangeCoin")
    fun changeCoin(@Body body: Map<String, Any>): Observable<RespondBody<String>>


    /**
     * getMyDatePage, getMyEnrollDatePage and getDatePage all decode into DatingListBodyBean, so
     * one list screen can show any of the three sources.
     */
    @POST("/app/date/getMyDatePage")
    fun getMyDatePage(@Body body: Map<String, Any>): Observable<RespondBody<DatingListBodyBean>>

    /**
     * This is the page of dates the user enrolled in; paging keys come from the caller's map.
     */
    @POST("/app/date/getMyEnrollDatePage")
    fun getMyEnrollDatePage(@Body body: Map<String, Any>): Observable<RespondBody<DatingListBodyBean>>

    /**
     * This is the general date page; it uses the same request and result shapes as the two methods
     * above.
     */
    @POST("/app/date/getDatePage")
    fun getDatePage(@Body body: Map<String, Any>): Observable<RespondBody<DatingListBodyBean>>

    /*用户签到*/
    @POST("/app/user/userSign")
    fun userSign(): Observable<RespondBody<String>>

    /**
     * Each subscription sends exactly one GET. Repeated checking has to be built by the caller,
     * for example with Observable.interval combined with flatMap.
     */
    @GET("/app/user/checkUserStatus")
    fun heartCheck(): Observable<RespondBody<String>>

    //约会点赞
    @POST("/app/date/likeDate")
    fun likeDate(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    //拉取约会评论
    @POST("/app/date/pageDateComment")
    fun getDatingComments(@Body body: Map<String, Any>): Observable<RespondBody<List<DynamicCommentBean>>>

    //约会评论
    @POST("/app/date/commentDate")
    fun commentDating(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Sends no body; the generated name is the String payload of RespondBody.
     */
    @POST("/app/auth/getRandName")
    fun getRandName(): Observable<RespondBody<String>>

    /**
     * The intimacy list arrives as a plain List<IntimacyBean>, with paging taken from the caller's
     * map.
     */
    @POST("/app/user-intimacy/pageUserIntimacy")
    fun getIntimacyList(@Body body: Map<String, Any>): Observable<RespondBody<List<IntimacyBean>>>

    /**
     * Returns a BlindBoxNowBodyBean, while getBlindBoxListData reads BlindBoxBodyBean, so the two
     * are not interchangeable.
     */
    @POST("/app/activity/getBlindBoxBroadcast")
    fun getBlindBoxBroadcast(@Body body: Map<String, Any>): Observable<RespondBody<BlindBoxNowBodyBean>>

    /**
     * The caller's map selects what to fetch; the result is a BlindBoxBodyBean inside RespondBody.
     */
    @POST("/app/activity/getBlindBoxData")
    fun getBlindBoxListData(@Body body: Map<String, Any>): Observable<RespondBody<BlindBoxBodyBean>>

    /**
     * Returns one TaskStatusBean per entry in a list; an empty list decodes to an empty List
     * rather than null, if the server sends [].
     */
    @POST("/app/task/getTaskStatus")
    fun getTaskStatus(@Body body: Map<String, Any>): Observable<RespondBody<List<TaskStatusBean>>>

    /**
     * Only a status string comes back, so any new reward state has to be read again through
     * getTaskStatus.
     */
    @POST("/app/task/receiveReward")
    fun receiveReward(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     *   保存用户定价
     */
    @POST("/app/user-price/saveUserPrice")
    fun saveUserPrice(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     *   拉取用户定价
     */
    @GET("/app/user-price/priceList")
    fun getUserPrice(): Observable<RespondBody<ChargeSettingBodyBean>>


    /*新增备注*/
    @POST("/app/im/saveUserRemarks")
    fun saveUserRemarks(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*删除备注*/
    @POST("/app/im/delUserRemarks")
    fun delUserRemarks(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取用户备注*/
    @POST("/app/im/getUserRemarks")
    fun getUserRemarks(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*加入或退出视频折扣*/
    @POST("/app/video-discount/save")
    fun joinORoutVideoDiscount(): Observable<RespondBody<String>>

    /**
     * Pages video-discount entries from the caller's map into a DiscountVideoCallBodyBean.
     */
    @POST("/app/video-discount/pageVideoDiscount")
    fun pageVideoDiscount(@Body body: Map<String, Any>): Observable<RespondBody<DiscountVideoCallBodyBean>>

    //抽取盲盒
    @POST("/app/activity/drawBlindBox")
    fun extractBlindbox(): Observable<RespondBody<BlindBoxBean>>

    /*获取用户系统隐私部分设置*/
    @GET("/app/privacy/getData")
    fun getUserPrivacy(): Observable<RespondBody<UserPrivacyBean>>

    /*绑定支付宝账户*/
    @POST("/userInfo/bindAlipayAccount")
    fun bindAlipayAccount(@Body data: RequestBody): Observable<SmsCode>

    //文件上传
    @Multipart
    @POST("/service/app/upload/uploadFile")
    fun uploadFile(@Part("type") type: Int, @Part file: MultipartBody.Part): Observable<RespondBody<String>>


    //图片上传
    @Multipart
    @POST("/service/app/upload/file")
    fun uploadImageFile(@Part("type") type: Int, @Part file: MultipartBody.Part): Observable<RespondBody<String>>

    //上传头像视频
    @Multipart
    @POST("/service/app/upload/uploadVideo")
    fun uploadFaceImage(@Part file: MultipartBody.Part): Observable<RespondBody<String>>

    //视频上传
    @Multipart
    @POST("/service/app/upload/uploadVideo")
    fun uploadVideoFile(@Part("type") type: Int, @Part file: MultipartBody.Part): Observable<RespondBody<String>>

    //保存用户隐私部分
    @POST("/app/privacy/save")
    fun updateUserPrivacy(@Body body: UserPrivacyBean): Observable<RespondBody<String>>

    //切换为青少年模式
    @POST("/app/user/switchTeenagers")
    fun teenMode(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*禁用用户列表*/
    @POST("/app/close/pageCloseData")
    fun banUserList(@Body body: Map<String, Any>): Observable<RespondBody<BanUserBodyBean>>

    /*申请帐号注销*/
    @POST("/app/user/cancelAccount")
    fun removeAccount(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*获取用户互动记录*/
    @POST("/app/close/pageBehavior")
    fun userBehavior(@Body body: Map<String, Any>): Observable<RespondBody<UserBehaviorBean>>

    /*使用指南列表*/
    @GET("/useGuide/list")
    fun useGuideList(): Observable<useGuideBean>

    /*拉黑用户*/
    @POST("/app/user-black/addUserBlack")
    fun addUserBlack(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*移出黑名单*/
    @POST("/app/user-black/removeBlack")
    fun removeBlackUser(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*设置青少年模式密码*/
    @POST("/app/user/saveAlonePwd")
    fun teenModePassword(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /*举报用户*/
    @POST("/app/user-whistle/saveWhistle")
    fun userReport(@Body body: ReportInfo): Observable<RespondBody<String>>

    /*更新关注*/
    @POST("/userFollow/follow")
    fun userFollow(@Body data: RequestBody): Observable<SmsCode>//保存关注关系

    /*获取黑名单列表*/
    @POST("/app/user-black/pageUserBlack")
    fun userBlackList(@Body body: Map<String, Any>): Observable<RespondBody<List<BlackUserBean>>>

    /*获取黑名单列表*/
    @POST(" /userBlack/list")
    fun userBlackList(@Body data: RequestBody): Observable<BlackListBean>//黑名单列表

    /*添加黑名单*/
    @GET("/userBlack/add")
    fun userBlackAdd(@Query("friendId") friendId: String): Observable<SmsCode>

    /*从黑名单里删除*/
    @GET("/userBlack/remove")
    fun userBlackRemove(@Query("friendId") friendId: String): Observable<SmsCode>

    /*获取礼物列表*/
    @POST("/app/gift/getGiftList")
    fun getGiftList(@Body data: RequestBody): Observable<GiftList>

    /*搜索用户*/
    @POST("/user/search")
    fun userSearch(@Body data: RequestBody): Observable<HomeUserListBean>

    /**
     * Takes a caller-built RequestBody and reads SmsCode, the same bare result type used by
     * several non-/app routes.
     */
    @POST("/userSetting/update")
    fun userSetting(@Body data: RequestBody): Observable<SmsCode>

    /*获取认证状态*/
    @POST("/app/cert/getCertStatus")
    fun authenticationStatusInfo(): Observable<RespondBody<List<CertStatusBean>>>

    /*提交认证信息*/
    @POST("/app/cert/authentication")
    fun multipleAuthentication(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Sends no body; the token is the String payload of RespondBody.
     */
    @POST("/app/cert/getBaiduToken")
    fun getBaiduToken(): Observable<RespondBody<String>>

    @Multipart
    @POST("/app/cert/ocridcard")
    fun ocridCardAuthentication(@Part file: MultipartBody.Part): Observable<RespondBody<String>>

    /**
     * Takes no input and returns only a status string.
     */
    @POST("/app/cert/certPerson")
    fun realPersonSuccess(): Observable<RespondBody<String>>

    /**
     * Membership tiers arrive as a List<VIPInfoBean>; the call sends no body.
     */
    @POST("/app/member/getMemberConf")
    fun memberCentre(): Observable<RespondBody<List<VIPInfoBean>>>

    /*交易列表*/
    @POST("/tradeRecord/list")
    fun tradeRecordList(@Body data: RequestBody): Observable<TradeRecordBean>

    /**
     * The payload decodes as a map of string keys to string values. Map.get returns null for any
     * key the server leaves out, so callers must handle that case.
     */
    @POST("/app/user/accountSecurity")
    fun accountSecurity(): Observable<RespondBody<Map<String, String>>>

    /**
     * Sends no body; the withdrawal options arrive as a WithdrawBean.
     */
    @POST("/app/user-account/withdrawList")
    fun withdrawList(): Observable<RespondBody<WithdrawBean>>

    /**
     * The amount and account details come from the caller's map, and only a status string comes
     * back.
     */
    @POST("/app/user-account/withdraw")
    fun initiateWithdrawal(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Withdrawal history is paged from the caller's map into WithdrawRecordBodyBean.
     */
    @POST("/app/user-account/pageWithdraw")
    fun withdrawRecord(@Body body: Map<String, Any>): Observable<RespondBody<WithdrawRecordBodyBean>>

    /**
     * wechatPay and aliPay post to the same /app/trade/createTrade route and differ only in the
     * declared result type: WXPayBean here and a String there. The method a caller picks therefore
     * decides how the response data is decoded.
     */
    @POST("/app/trade/createTrade")
    fun wechatPay(@Body body: Map<String, Any>): Observable<RespondBody<WXPayBean>>

    /**
     * Here the data field is read as a plain String. A response that sends an object in that field
     * would not decode through this method.
     */
    @POST("/app/trade/createTrade")
    fun aliPay(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Uses a separate route from initiateWithdrawal, takes a RequestBody, and decodes into a bare
     * WithdrawalBean.
     */
    @POST("/withdraw/withdraw")
    fun userWithdraw(@Body data: RequestBody): Observable<WithdrawalBean>


    /**
     *   拉取用户定价
     */
    @POST("/app/user-price/getUserPrice")
    fun getUserCallPrice(@Body body: Map<String, Any>): Observable<RespondBody<UserCallPriceBean>>

    /**
     * Of call, answer and hangUpCall, only call returns a bean, SingleCallInfo; the other two
     * return only a status string.
     */
    @POST("/app/im/call")
    fun call(@Body body: Map<String, Any>): Observable<RespondBody<SingleCallInfo>>

    /**
     * Answers a call through a map body and returns a status string.
     */
    @POST("/app/im/answerCall")
    fun answer(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Ends a call through a map body and returns a status string.
     */
    @POST("/app/im/hangUpCall")
    fun hangUpCall(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Call history arrives as a plain List<CallLogBean>, with paging taken from the caller's map.
     */
    @POST("/app/im/pageMyCallLog")
    fun getCallLog(@Body body: Map<String, Any>): Observable<RespondBody<List<CallLogBean>>>

    /**
     * Sends no body; the result is the String payload of RespondBody.
     */
    @POST("/app/user/getAliAuth")
    fun aliAuthorise(): Observable<RespondBody<String>>

    /**
     * mineFansList and mineFollows use /app/user-flollow and read UserFlollowReturn.
     * getMineFansList and getMineFollows use /userFollow and read MeManageBean, so the two pairs
     * are not interchangeable.
     */
    @POST("/app/user-flollow/mineFansList")
    fun mineFansList(@Body body: RequestBody): Observable<UserFlollowReturn>

    /**
     * Posts a RequestBody and reads MeManageBean, like the other /userVisitor and /userFollow
     * lists below.
     */
    @POST(" /userVisitor/mineVisitList")
    fun getMineVisitList(@Body data: RequestBody): Observable<MeManageBean>

    /**
     * This footprint list has the same request and response shapes as getMineVisitList.
     */
    @POST("/userVisitor/mineFootPrint")
    fun getMineFootPrint(@Body data: RequestBody): Observable<MeManageBean>

    /**
     * This fans list reads MeManageBean, unlike mineFansList, which reads UserFlollowReturn.
     */
    @POST("/userFollow/mineFansList")
    fun getMineFansList(@Body data: RequestBody): Observable<MeManageBean>

    /**
     * This follows list reads MeManageBean, unlike mineFollows, which reads UserFlollowReturn.
     */
    @POST("/userFollow/mineFollows")
    fun getMineFollows(@Body data: RequestBody): Observable<MeManageBean>

    /**
     * Follows are fetched under /app/user-flollow and decode into UserFlollowReturn.
     */
    @POST("/app/user-flollow/mineFollows")
    fun mineFollows(@Body body: RequestBody): Observable<UserFlollowReturn>

    /**
     * The caller's map carries the message, and the reply text is the String payload of
     * RespondBody.
     */
    @POST("/app/user-service/smartReply")
    fun aiRobot(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     * Both values become query parameters in declaration order. For example, contentId 42 and
     * status 1 produce ?contentId=42&status=1.
     */
    @GET("/contentLike/like")
    fun contentLike(@Query("contentId") contentId: Int, @Query("status") status: Int): Observable<SmsCode>

    /**
     * The comment text travels in the URL query, so Retrofit URL-encodes it, including spaces and
     * non-ASCII text, instead of sending it in a body.
     */
    @GET("/contentComment/comment")
    fun contentComment(@Query("comment") comment: String, @Query("contentId") contentId: Int): Observable<SmsCode>//点赞、评论

    /**
     * contentId is a String here but an Int in contentLike and contentComment, and both forms
     * produce the same query text. For example, "42" with pageNumber 2 and pageSize 20 sends
     * ?contentId=42&pageNumber=2&pageSize=20.
     */
    @GET("/contentComment/pageCommentList")
    fun pageCommentList(@Query("contentId") contentId: String,
                        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int): Observable<IndexCommentListBean>

    /**
     * Deletion is a GET with the id in the query, and the result is a bare SmsCode.
     */
    @GET("/content/deleteContent")
    fun deleteContent(@Query("contentId") contentId: String): Observable<SmsCode>

    /**
     * getMeContentList and getMeVideoList both send a type query and decode into MeContentBean,
     * differing only in path.
     */
    @GET("/content/getMineContent")
    fun getMeContentList(@Query("type") type: String): Observable<MeContentBean>

    /**
     * This video list takes the same type query as getMeContentList.
     */
    @GET("/content/getMineVideo")
    fun getMeVideoList(@Query("type") type: String): Observable<MeContentBean>


    /*获取他人内容*/
    @POST("/content/otherContent")
    fun getotherContent(@Body data: RequestBody): Observable<IndexNamicBean>

    /**
     * getBeautyPage and getMyBeautyPage share BeautyFaceBodyBean, so one renderer serves both
     * pages.
     */
    @POST("/app/beauty/getBeautyPage")
    fun getBeautyPage(@Body body: Map<String, Any>): Observable<RespondBody<BeautyFaceBodyBean>>

    /**
     * Pages only the user's own entries, using keys from the caller's map.
     */
    @POST("/app/beauty/getMyBeautyPage")
    fun getMyBeautyPage(@Body body: Map<String, Any>): Observable<RespondBody<BeautyFaceBodyBean>>

    /**
     * Takes a RequestBody and reads a bare LikeMeReturn, unlike its map-based neighbours.
     */
    @POST("/app/beauty/pageLikeMe")
    fun pageLikeMe(@Body body: RequestBody): Observable<LikeMeReturn>

    /**
     *   添加自己的美颜
     */
    @POST("/app/beauty/addMyBeauty")
    fun addMyBeauty(@Body body: Map<String, Any>): Observable<RespondBody<String>>

    /**
     *   删除自己的美颜
     */
    @POST("/app/beauty/deleteMyBeauty")
    fun deleteMyBeauty(@Body body: Map<String, Any>): Observable<RespondBody<String>>


    /**
     * Poster backgrounds are paged from the caller's map into PosterBodyBean inside RespondBody.
     */
    @POST("/app/poster-material/getPage")
    fun posterBackground(@Body body: Map<String, Any>): Observable<RespondBody<PosterBodyBean>>
}
