/*
 * Declares the operations the app's network layer offers for talking to its server: login and
 * account handling, profiles and albums, posts and comments, dating entries, gifts and coins,
 * payments and withdrawals, calls, labels, blacklists and customer service. Two calling styles are
 * mixed. Most methods return nothing and hand their typed result to the RequestObserver<T> they
 * are given. The rest return an RxJava 3 Observable, which yields nothing until the caller
 * subscribes. Observable results come either wrapped as RespondBody<T> or as a bean such as
 * SmsCode or ReturnData that is the whole response type, and methods taking an OkHttp RequestBody
 * leave its encoding to the caller.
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

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Query

/**
 * Two names are overloaded and resolve by parameter list. getUserInfo(observer) yields a
 * UserInfoBean, while getUserInfo(userId, observer) yields a ChatUserBean. userBlackList takes
 * either a RequestBody and returns a BlackListBean, or two Ints and returns a wrapped list of
 * BlackUserBean. An implementation must supply every method, including each overload.
 */
interface ISource {



    //获取Ry Token信息
    fun refreshRyToken(observer: RequestObserver<String>)
    //获取用户信息
    fun getUserInfo(observer: RequestObserver<UserInfoBean>)
    //获取用户信息
    fun getUserInfo(userId:Int,observer: RequestObserver<ChatUserBean>)
    //注销
    fun removeAccount(cancelReason:String,observer: RequestObserver<String>)

    //获取用户详情信息
    fun getUserDetailInfo(observer: RequestObserver<UserDetailsInfoBean>)
    //修改用户信息
    fun updateUserInfo(body: UserBaseInfo, observer: RequestObserver<String>)
    //获取backgroup
    fun posterBackground(currentPage: Int, pageSize: Int, observer: RequestObserver<PosterBodyBean>)
    //获取banner信息
    fun bannerData(
        location: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<BannerBodyBean>
    )
    //获取广播墙信息
    fun broadcastWall(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<BroadcastWallData>
    )
    //提交反馈信息
    fun feedback(
        content: String,
        imglist: String,
        contact: String,
        observer: RequestObserver<String>
    )

    /**
     * Returns the Login wrapped in RespondBody instead of using an observer. channel is nullable
     * and loginToken is not. shanyanOneKeyLogin takes the same two inputs but delivers through a
     * RequestObserver.
     */
    fun verifyPhone(loginToken:String,channel:String?): Observable<RespondBody<Login>>

    /**
     * phone and password are plain Strings, and the Login result arrives through the observer.
     */
    fun passWordLogin(phone:String,password:String,observer: RequestObserver<Login>)

    /**
     * Takes no input besides the observer, so each call carries only whatever the implementation
     * adds itself.
     */
    fun heartCheck( observer: RequestObserver<String>)


    /**
     * The caller builds the RequestBody. LikeMeReturn is the full response type, with no
     * RespondBody around it.
     */
    fun pageLikeMe(@Body data: RequestBody): Observable<LikeMeReturn>

    /**
     * The last parameter is a RequestObserver even though it is named observable, so the GiftBody
     * arrives by callback rather than as a returned stream.
     */
    fun getChatGiftList(type:Int,currentPage:Int,pageSize:Int,observable: RequestObserver<GiftBody>)

    /**
     * Paging values are Strings here, unlike the Int currentPage and pageSize used elsewhere, so
     * callers must convert them, for example page 1 becomes "1".
     */
    fun getUserRemarks( currentPage:String,pageSize:String): Observable<RespondBody<String>>

    /**
     * Both values are Int. contentId is Int here but a String in pageCommentList and
     * deleteContent, so callers convert between the two forms.
     */
    fun contentLike(@Query("contentId") contentId: Int,@Query("status") status: Int ): Observable<SmsCode>


    /**
     * SmsCode is the return type for this and several other body-based mutations, so their callers
     * read the same response shape.
     */
    fun userSetting(@Body data: RequestBody): Observable<SmsCode>

    fun bindMobile(@Query("mobile") friendId: String): Observable<SmsCode>
    //查看其他人的内容
    fun getotherContent(@Body data: RequestBody): Observable<IndexNamicBean>

    /**
     * Same signature and result type as getMeVideoList: a String type in, a MeContentBean out.
     */
    fun getMeContentList(@Query("type") type: String): Observable<MeContentBean>

    fun getMeVideoList(@Query("type") type: String): Observable<MeContentBean>

    fun contentComment(@Query("comment") comment:String,@Query("contentId") contentId: Int ): Observable<SmsCode>

    /**
     * The page index here is named pageNumber, not currentPage, and contentId is a String.
     */
    fun pageCommentList(@Query("contentId") contentId: String,@Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int ): Observable<IndexCommentListBean>

    /**
     * Uses Int paging and wraps the LableBody in RespondBody.
     */
    fun getSystemLable(type: Int, currentPage: Int, pageSize: Int): Observable<RespondBody<LableBody>>

    /**
     * The result maps String keys to lists of LabelInfo, so a caller reads labels grouped by key
     * rather than as one flat list.
     */
    fun getMySeleteorLable(): Observable<RespondBody<Map<String, List<LabelInfo>>>>

    /**
     * Returns a wrapped String and shares its (Int, String) parameter shape with confindentiality.
     */
    fun addOrDelLable(type: Int, editStr: String): Observable<RespondBody<String>>

    fun confindentiality(secretType: Int, secretAnswer: String): Observable<RespondBody<String>>

    /**
     * contentId is a String here, while deleteDynamic takes an Int id through an observer.
     */
    fun deleteContent(@Query("contentId") contentId: String): Observable<SmsCode>

    /**
     * Takes an Int id and returns a wrapped String. userBlackRemove does a similar-named job with
     * a String friendId and an SmsCode result, and addUserBlack uses the observer style.
     */
    fun removeBlackUser(blackUserId: Int): Observable<RespondBody<String>>

    /**
     * All three parameters are Int, so the compiler cannot catch a swapped order. Passing
     * (receiveUserId, giftId, sendType) would still compile.
     */
    fun sendGift(giftId: Int, receiveUserId: Int, sendType: Int): Observable<RespondBody<String>>

    /**
     * Delivers another user's details as OtherUserDetailsInfoBean, a different type from the
     * UserDetailsInfoBean of getUserDetailInfo.
     */
    fun userVisitor(toUserId: Int, observer: RequestObserver<OtherUserDetailsInfoBean>)

    /**
     * The caller builds the RequestBody, and the RankingListReturn is the whole response.
     */
    fun getRankingList(@Body data: RequestBody): Observable<RankingListReturn>

    fun userBlackList(@Body data: RequestBody): Observable<BlackListBean>

    /**
     * This overload takes Int paging and returns a list of BlackUserBean wrapped in RespondBody.
     */
    fun userBlackList(currentPage:Int, pageSize:Int ): Observable<RespondBody<List<BlackUserBean>>>

    fun tradeRecordList(@Body data: RequestBody): Observable<TradeRecordBean>

    fun getTopicList(): Observable<TopicListBean>

    /**
     * The single parameter is the observer despite its name toUserId, so no user id is sent with
     * this call.
     */
    fun getChoiceLabels(toUserId:RequestObserver<ChoiceLabelsBean>)

    fun userBlackAdd(@Query("friendId") friendId: String ): Observable<SmsCode>

    fun userBlackRemove(@Query("friendId") friendId: String ): Observable<SmsCode>

    /**
     * The visit, fans, follows and footprint lookups all take a RequestBody and return a
     * MeManageBean.
     */
    fun getMineVisitList(@Body data: RequestBody): Observable<MeManageBean>

    fun getMineFansList(@Body data: RequestBody): Observable<MeManageBean>

    fun getMineFollows(@Body data: RequestBody): Observable<MeManageBean>

    /**
     * Unlike getMineFansList, this returns a UserFlollowReturn, so the two fans calls yield
     * different shapes from the same kind of input.
     */
    fun mineFansList(@Body data: RequestBody): Observable<UserFlollowReturn>

    fun mineFollows(@Body data: RequestBody): Observable<UserFlollowReturn>

    fun getMineFootPrint(@Body data: RequestBody): Observable<MeManageBean>

    /**
     * versionNum is an Int, so a caller must turn a dotted version name into a single number
     * before calling.
     */
    fun checkAppVersion(versionNum: Int, observer: RequestObserver<AppUpdateInfoBean>)

    fun userSign(observer: RequestObserver<String>)

    /**
     * The result is a list of CertStatusBean, one entry per status item the server returns.
     */
    fun authenticationStatusInfo(observer: RequestObserver<List<CertStatusBean>>)

    /**
     * withdrawId and type are both Int, so their order must be kept by the caller.
     */
    fun initiateWithdrawal(withdrawId: Int, type: Int, observer: RequestObserver<String>)

    /**
     * Returns an Observable, so nothing is delivered until a caller subscribes.
     */
    fun logout(): Observable<RespondBody<String>>

    // 支付宝认证
    fun aliAuthorise(observer: RequestObserver<String>)

    /**
     * Delivers a plain list of IntimacyBean, not a paged body bean.
     */
    fun getIntimacyUserList(currentPage:Int, pageSize: Int, observer: RequestObserver<List<IntimacyBean>>)

    /**
     * Sends a ReportInfo bean and gets a String back through the observer.
     */
    fun userReport(reportInfo: ReportInfo, observer: RequestObserver<String>)

    /**
     * Observer-style follow by Int id. userFollow is the RequestBody variant that returns an
     * SmsCode.
     */
    fun flollowUser(toUserId:Int, observer: RequestObserver<String>)

    /**
     * The recommended, today-fate and star-face pages share Int paging but return different
     * shapes: a list, a body bean and a list.
     */
    fun getRecommendUsersPage(currentPage:Int, pageSize:Int,observer: RequestObserver<List<RecommendUsersBean>>)

    fun pageTodayFate(currentPage:Int, pageSize: Int,observer: RequestObserver<TodayFateBodyBean>)

    fun pageStarFace(currentPage:Int, pageSize: Int,observer: RequestObserver<List<StarFaceBean>>)

    /**
     * addMyBeauty and deleteMyBeauty both key on the same Int beautyId.
     */
    fun addMyBeauty(beautyId: Int,observer: RequestObserver<String>)

    fun deleteMyBeauty(beautyId: Int,observer: RequestObserver<String>)

    /**
     * getBeautyPage and getMyBeautyPage share a signature and the BeautyFaceBodyBean result.
     */
    fun getBeautyPage(currentPage:Int, pageSize: Int,observer: RequestObserver<BeautyFaceBodyBean>)

    fun getMyBeautyPage(currentPage:Int, pageSize: Int,observer: RequestObserver<BeautyFaceBodyBean>)

    //埋点
    fun userBehavior(currentPage:Int, pageSize: Int,observer: RequestObserver<UserBehaviorBean>)


    /**
     * Takes no input besides the observer.
     */
    fun realPersonSuccess(observer: RequestObserver<String>)

    /**
     * filePath is a path String, and the String result comes through the observer.
     */
    fun uploadFaceImage(filePath: String, observer: RequestObserver<String>)
    //获取个人钱包信息
    fun getUserWalletInfo(observer: RequestObserver<UserWalletBean>)
    //提现列表
    fun withdrawList(observer: RequestObserver<WithdrawBean>)


    //验证手机号
    fun phoneCodeLogin(mobile:String,code:String,channel:String?,observer: RequestObserver<Login>)

    /**
     * Takes only an observer, and the token is delivered as a String.
     */
    fun getBaiduToken(observer: RequestObserver<String>)
    //上传文件
    fun uploadFile(type: Int, filePath: String, observer: RequestObserver<String>)
    // 添加用户信息
    fun addUserInfo(
        nickname: String, gender: Int, birthday: String,
        observer: RequestObserver<String>
    )
    //读取配置信息
    fun getConfigInfo(observer: RequestObserver<ConfigBean>)

    // 禁言状态
    fun banUser(currentPage: Int, pageSize: Int, observer: RequestObserver<BanUserBodyBean>)

    //常用语相关
    fun addCommonWords(content: String, type: Int, observer: RequestObserver<String>)
    /**
     * Delivers a plain list of CommonWordBean.
     */
    fun getCommonWords(currentPage: Int, pageSize: Int, observer: RequestObserver<List<CommonWordBean>>)
    /**
     * Delivers a list of SginRewardBean, with no paging parameters.
     */
    fun getSginRewardList(observer: RequestObserver<List<SginRewardBean>>)
    /**
     * ids is a single String, so a caller removing several entries must join them into one value.
     */
    fun removeCommonWords(ids: String, observer: RequestObserver<String>)
    /**
     * Removes by a String target id, and saveUserRemarks sets the remark by a String user id.
     */
    fun delUserRemarks(targetId: String, observer: RequestObserver<String>)
    /**
     * remarkUserId comes before remark, and both are Strings, so a swap would still compile.
     */
    fun saveUserRemarks(remarkUserId: String, remark: String, observer: RequestObserver<String>)
    /**
     * The recommended and followed post lists share a signature and return lists of
     * IndexDynamicBean.
     */
    fun getRecommendPostList(currentPage: Int, pageSize: Int, observer: RequestObserver<List<IndexDynamicBean>>)
    /**
     * Same paging and result shape as getRecommendPostList.
     */
    fun getFollowUserPostList(currentPage: Int, pageSize: Int, observer: RequestObserver<List<IndexDynamicBean>>)
    /**
     * Takes a DynamicBody bean, and its observer parameter is named observable.
     */
    fun publishContent(data: DynamicBody, observable: RequestObserver<String>)
    /**
     * Returns a DynamicCommentBodyBean, while getDatingComments returns a plain list of
     * DynamicCommentBean.
     */
    fun getDynamicComments(id: Int, currentPage: Int, pageSize: Int, observer: RequestObserver<DynamicCommentBodyBean>)
    /**
     * replyCommentId and replyUserId are nullable Ints, so callers may pass null for either.
     * commentDating has the identical signature.
     */
    fun commentDynamic(postId: Int, comment: String, replyCommentId: Int?,replyUserId:Int?, observable: RequestObserver<String>)
    /**
     * The id comes first, then Int paging.
     */
    fun getDatingComments( id : Int, currentPage: Int, pageSize: Int, observable: RequestObserver<List<DynamicCommentBean>>)
    /**
     * Same parameters as commentDynamic, with nullable reply ids.
     */
    fun commentDating(postId: Int, comment: String, replyCommentId: Int?,replyUserId:Int?, observable: RequestObserver<String>)
    /**
     * Takes an Int id and reports the result through the observer.
     */
    fun deleteDynamic(id: Int,observer: RequestObserver<String>)
    /**
     * Keyed on the Int postId alone.
     */
    fun dynamicPraise(postId: Int, observer: RequestObserver<String>)
    /**
     * Delivers a list of UserLifeInfoBean for the given user, and getUserLife delivers the same
     * type without a user id.
     */
    fun getOtherUserLife(toUserId: Int, observer: RequestObserver<List<UserLifeInfoBean>>)
    /**
     * toUserId comes before the paging values, and all three are Int.
     */
    fun getOtherUserGift(toUserId: Int, currentPage: Int, pageSize: Int, observer: RequestObserver<List<UserGiftInfoBean>>)
    fun getUserLife(observer: RequestObserver<List<UserLifeInfoBean>>)
    /**
     * userAccost and removeAccost both take an Int, but one is a user id and the other an entry
     * id.
     */
    fun userAccost(toUserId: Int, observer: RequestObserver<String>)
    fun removeAccost(id: Int, observer: RequestObserver<String>)
    /**
     * addAccost and getAccost both key on an Int type, and getAccost returns a list of AccostBean.
     */
    fun addAccost(type: Int, content: String, observer: RequestObserver<String>)
    fun getAccost(type: Int, observer: RequestObserver<List<AccostBean>>)
    /**
     * accostIds is one String, so several ids must be combined into it by the caller.
     */
    fun todayFateAccost(accostIds: String, observer: RequestObserver<String>)

    /**
     * lifeId and toLifeId are both Int, so their order decides which entry moves and where, and a
     * swap still compiles.
     */
    fun rearrangeUserLife(lifeId: Int, toLifeId: Int, observer: RequestObserver<String>)

    /**
     * Takes an image URL String, not a local path.
     */
    fun addUserLife(imgUrl: String, type: Int, observer: RequestObserver<String>)

    /**
     * authentication and authFace both take a caller-built RequestBody and return ReturnData.
     */
    fun authentication(body: RequestBody): Observable<ReturnData>

    fun authFace(body: RequestBody): Observable<ReturnData>

    /**
     * Delivers the UserPrivacyBean that updateUserPrivacy takes back, so a caller can edit the
     * fetched bean and send it.
     */
    fun getUserPrivacy(observer: RequestObserver<UserPrivacyBean>)

    /**
     * Takes only an observer and delivers a ShareUrlBean.
     */
    fun getShareUrl(observer: RequestObserver<ShareUrlBean>)

    /**
     * getUserGift and getGiftInfo share Int paging but deliver UserGiftInfoBean and GiftInfoBean
     * lists.
     */
    fun getUserGift(currentPage: Int, pageSize: Int, observer: RequestObserver<List<UserGiftInfoBean>>)

    fun getGiftInfo(currentPage: Int, pageSize: Int, observer: RequestObserver<List<GiftInfoBean>>)
    // 微信支付
    fun wechatPay(rechageId: Int,type:Int): Observable<RespondBody<WXPayBean>>

    // 支付宝支付
    fun aliPay(rechageId: Int,type:Int): Observable<RespondBody<String>>

    /**
     * Takes the same bean type that getUserPrivacy delivers.
     */
    fun updateUserPrivacy(body: UserPrivacyBean, observer: RequestObserver<String>)

    /**
     * enroll keys on an Int dateId, and likeDate on an Int id.
     */
    fun enroll(dateId: Int, observer: RequestObserver<String>)

    fun likeDate(id: Int, observer: RequestObserver<String>)

    /**
     * newUserGiftBag fetches the bag as a body bean, and receiveNewUserGiftBag takes no input.
     */
    fun newUserGiftBag(observer: RequestObserver<NewUserGiftBagBodyBean>)

    fun receiveNewUserGiftBag(observer: RequestObserver<String>)

    /**
     * Takes an image URL String, and multipleAuthentication adds an Int type before its fileUrl.
     */
    fun ocridCardAuthentication(idcardUrl: String, observer: RequestObserver<String>)

    fun multipleAuthentication(type: Int, fileUrl: String, observer: RequestObserver<String>)

    /**
     * Takes an Int type and delivers a String.
     */
    fun aiRobot(type: Int, observer: RequestObserver<String>)

    /**
     * The my-date, date and enrolled-date pages all deliver a DatingListBodyBean.
     */
    fun getMyDatePage(currentPage: Int, pageSize: Int, observer: RequestObserver<DatingListBodyBean>)

    fun getDatePage(currentPage: Int, pageSize: Int, observer: RequestObserver<DatingListBodyBean>)

    /**
     * Delivers a Map from String to String, not a dedicated bean.
     */
    fun accountSecurity(observer: RequestObserver<Map<String, String>>)

    /**
     * getUserPrice delivers the ChargeSettingBodyBean, and saveUserPrice writes back a type and
     * code pair of Ints.
     */
    fun getUserPrice(observer: RequestObserver<ChargeSettingBodyBean>)

    fun saveUserPrice(type: Int, code: Int, observable: RequestObserver<String>)

    /**
     * shareCode is a String.
     */
    fun bindShareUser(shareCode: String, observer: RequestObserver<String>)

    fun getMyEnrollDatePage(currentPage: Int, pageSize: Int, observer: RequestObserver<DatingListBodyBean>)

    /**
     * Fetches a UserCallPriceBean for the given Int user id.
     */
    fun getUserCallPrice( toUserId: Int, observer: RequestObserver<UserCallPriceBean>)

    /**
     * type comes before toUserId, and the SingleCallInfo is delivered to the observer.
     */
    fun call( type: Int,toUserId: Int, observer: RequestObserver<SingleCallInfo>)

    /**
     * answer and hangUpCall take an Int callId and a time as a String, and the String type does
     * not enforce any time format.
     */
    fun answer( callId: Int,answerTime :String, observer: RequestObserver<String>)

    fun hangUpCall( callId: Int,hangTime :String, observer: RequestObserver<String>)

    /**
     * userWithdraw and accountdetailed both take caller-built RequestBody values.
     */
    fun userWithdraw(@Body data: RequestBody): Observable<WithdrawalBean>

    fun accountdetailed(body: RequestBody): Observable<BillDetail>

    /**
     * Takes no input, and the useGuideBean is the whole response.
     */
    fun useGuideList(): Observable<useGuideBean>

    /**
     * Takes no input and returns a CallPriceBean.
     */
    fun getCallLevelList(): Observable<CallPriceBean>

    /**
     * Delivers a list of TaskStatusBean for an Int taskType.
     */
    fun getTaskStatus(taskType:Int, observer: RequestObserver<List<TaskStatusBean>>)

    /**
     * taskType comes before type, and both are Int.
     */
    fun receiveReward( taskType:Int,type :Int, observer: RequestObserver<String>)

    /**
     * getCoinMealList returns an Observable, while CoinMenu and changeCoin use observers.
     */
    fun getCoinMealList(): Observable<CoinListBean>

    fun CoinMenu( observer: RequestObserver<CoinMenuBean>)

    fun changeCoin( exchangeNum:Int, observer: RequestObserver<String>)

    /**
     * toUserId is a String here, unlike the Int user ids used by most calls.
     */
    fun getChatBalance(toUserId:String, observer: RequestObserver<ChatBalance>)

    /**
     * dateCreateDateWithPay, dateCreate and createTrade all take a RequestBody and return an
     * SmsCode.
     */
    fun dateCreateDateWithPay(@Body data: RequestBody):Observable<SmsCode>

    fun dateCreate(@Body data: RequestBody):Observable<SmsCode>

    fun createTrade(@Body data: RequestBody):Observable<SmsCode>

    /**
     * toUserId is a String, as in getChatBalance.
     */
    fun sendMsgSuccess(toUserId:String, observer: RequestObserver<String>)

    /**
     * pageVisitor and getUserList take an Int type before Int paging.
     */
    fun pageVisitor(type:Int,currentPage:Int, pageSize: Int,observer: RequestObserver<List<VisitorInfoBean>>)

    fun getUserList(type:Int,currentPage:Int, pageSize: Int,observer: RequestObserver<UserListBean>)

    /**
     * customerServiceMessage, sendCustomerServiceMessage and readcustomerServiceMessage all use
     * observers.
     */
    fun customerServiceMessage(currentPage:Int, pageSize: Int,observer: RequestObserver<CustomerServiceMessageBodyBean>)

    /**
     * sessionId is nullable, and content is not.
     */
    fun sendCustomerServiceMessage(content:String,sessionId: String?,observer: RequestObserver<String>)

    fun readcustomerServiceMessage( observer: RequestObserver<String>)

    /**
     * Takes a caller-built RequestBody and returns a GiftList.
     */
    fun getGiftList(@Body data: RequestBody):Observable<GiftList>

    /**
     * Observer-style counterpart of verifyPhone, with the same nullable channel.
     */
    fun shanyanOneKeyLogin(
        loginToken: String,
        channel: String?,
        observer: RequestObserver<Login>
    )

    /**
     * realName and cashAccount are both Strings, so their order must be kept by the caller.
     */
    fun bindPayTools(type: Int,realName:String,cashAccount:String, observer: RequestObserver<String>)

    /**
     * Delivers a UserInfoProfileBean, a different type from the UserInfoBean of getUserInfo.
     */
    fun getUserInfoProfile(observer: RequestObserver<UserInfoProfileBean>)

    /**
     * Takes only an observer and delivers a String name.
     */
    fun getRandName(observer: RequestObserver<String>)

    /**
     * Takes no input besides the observer.
     */
    fun joinORoutVideoDiscount(observer: RequestObserver<String>)

    /**
     * type comes before Int paging.
     */
    fun pageVideoDiscount(type: Int,currentPage:Int,pageSize:Int,observer: RequestObserver<DiscountVideoCallBodyBean>)

    /**
     * pwd is nullable here but required in teenModePassword.
     */
    fun teenMode(type: Int, pwd: String?): Observable<RespondBody<String>>

    fun teenModePassword(pwd: String): Observable<RespondBody<String>>

    /**
     * RequestBody follow variant, and flollowUser is the observer-style one.
     */
    fun userFollow(@Body data: RequestBody):Observable<SmsCode>

    //第三方登录
    fun wechatLogin(
        openId: String,
        username: String,
        avatar: String,
        gender: Int,
        channel: String?
    ): Observable<RespondBody<Login>>

    /**
     * Observer-style add by Int id, the counterpart to removeBlackUser.
     */
    fun addUserBlack(blackUserId: Int, observer: RequestObserver<String>)

    /**
     * Takes a caller-built RequestBody and returns an SmsCode.
     */
    fun bindAlipayAccount(@Body data: RequestBody): Observable<SmsCode>

    /**
     * cancelMyDate and deleteMyDate both take a RequestBody and return ReturnData.
     */
    fun cancelMyDate(@Body data: RequestBody): Observable<ReturnData>

    /**
     * Takes an Int commentId.
     */
    fun delComment(commentId: Int, observer: RequestObserver<String>)

    fun deleteMyDate(@Body data: RequestBody): Observable<ReturnData>

    /**
     * Takes no input and delivers a BlindBoxBean.
     */
    fun extractBlindbox(observer: RequestObserver<BlindBoxBean>)

    /**
     * The two blind-box list calls share Int paging but deliver different body beans.
     */
    fun getBlindBoxListData(currentPage: Int, pageSize: Int, observer: RequestObserver<BlindBoxBodyBean>)

    fun getBlindBoxNowListData(currentPage: Int, pageSize: Int, observer: RequestObserver<BlindBoxNowBodyBean>)

    /**
     * Delivers a plain list of CallLogBean.
     */
    fun getCallLog(currentPage: Int, pageSize: Int, observer: RequestObserver<List<CallLogBean>>)

    /**
     * phone is a String, and the result comes through the observer.
     */
    fun getSmsCode(phone: String, observer: RequestObserver<String>)

    /**
     * Returns a wrapped list of VIPInfoBean and takes no input.
     */
    fun memberCentre(): Observable<RespondBody<List<VIPInfoBean>>>

    /**
     * myDynamic and otherDynamic deliver lists of DynamicInfo, and otherDynamic adds an Int viewId
     * first.
     */
    fun myDynamic(currentPage: Int, pageSize: Int, observer: RequestObserver<List<DynamicInfo>>)

    fun otherDynamic(viewId: Int, currentPage: Int, pageSize: Int, observable: RequestObserver<List<DynamicInfo>>)

    /**
     * Returns a LoginPhone, a different type from the Login of the other login calls.
     */
    fun phoneOneKeyLogin(@Body data: RequestBody): Observable<LoginPhone>

    /**
     * uploadImageFile and uploadVideoFile take an Int type and a path String, like uploadFile.
     */
    fun uploadImageFile(type: Int, imagePath: String, observer: RequestObserver<String>)

    /**
     * Takes a URL String, then sort and type as Ints.
     */
    fun uploadUserAlbum(url: String, sort: Int, type: Int, observer: RequestObserver<String>)

    fun uploadVideoFile(type: Int, videoPath: String, observer: RequestObserver<String>)

    /**
     * Takes a caller-built RequestBody and returns a HomeUserListBean.
     */
    fun userSearch(@Body data: RequestBody): Observable<HomeUserListBean>

    /**
     * Int paging, with a WithdrawRecordBodyBean delivered to the observer.
     */
    fun withdrawRecord(currentPage: Int, pageSize: Int, observer: RequestObserver<WithdrawRecordBodyBean>)


}
