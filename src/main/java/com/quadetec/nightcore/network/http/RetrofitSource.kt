/*
 * Turns the app's network calls into Retrofit requests by packing each method's arguments into a
 * key/value map, a multipart file part or a ready body, and handing it to a RetrofitApi endpoint.
 * There are two calling styles. Methods that take a RequestObserver go through addDisposable: the
 * request runs on the I/O scheduler, its result is delivered on the Android main thread, and the
 * subscription is stored in the companion's shared CompositeDisposable until clear() is called.
 * Methods that return an Observable give back the endpoint's stream unsubscribed, so the caller
 * picks threads and owns the subscription. File uploads use uploadApi and every other request uses
 * api.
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
import com.quadetec.nightcore.view.Util.log.LogUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.http.Body

/**
 * Holds only the two RetrofitApi references fetched at construction. Subscription state lives in
 * the companion, so every RetrofitSource instance feeds its callback-style requests into one
 * shared container.
 */
class RetrofitSource : ISource {



    /**
     * Companion members belong to the class, not to an instance, so this container is
     * process-wide. Requests started from any screen through any instance end up in it together,
     * and nothing in this class removes an entry after its request finishes.
     */
    companion object {
        //创建一个CompositeDisposable把所有事件统一管理起来
        val disposable = CompositeDisposable()

        /**
         * Disposes every subscription held at that moment, so those pending requests are cancelled
         * and their observers get no further callbacks. Unlike CompositeDisposable.dispose(), the
         * container stays usable, so later addDisposable calls still subscribe normally. Because
         * the container is shared, calling this from one screen also cancels requests started from
         * another.
         */
        fun clear() {
            disposable.clear()
        }
    }

    /**
     * The !! throws a NullPointerException while the object is being constructed if RetrofitUtil
     * returns no client. RetrofitUtil must therefore be set up before any RetrofitSource is
     * created, and once construction succeeds, api is non-null for the object's lifetime.
     */
    private val api: RetrofitApi = RetrofitUtil.instance().getRetrofitApi()!!
    /**
     * This second client is used only for the multipart uploads: OCR, file, image, video and face
     * image. The same !! rule applies to uploadRetrofitApi.
     */
    private val uploadApi: RetrofitApi = RetrofitUtil.instance().getUploadRetrofitApi()!!

    /**
     * The shared type parameter D ties the payload inside RespondBody to the observer's type, so a
     * mismatched endpoint and observer fail to compile. subscribeWith returns the observer itself,
     * and CompositeDisposable.add accepts only a Disposable, so RequestObserver must be both an
     * Observer and a Disposable. subscribeOn(io) keeps the network call off the caller's thread,
     * and observeOn(mainThread) lets the observer touch views directly.
     */
    private fun <D> addDisposable(observable: Observable<RespondBody<D>>, observer: RequestObserver<D>) {
        disposable.add(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        )
    }


    /**
     * Returns the endpoint's Observable without scheduling or tracking it. The caller must
     * subscribe, choose threads and dispose it, and clear() does not cancel it.
     */
    override fun phoneOneKeyLogin(@Body data: RequestBody): Observable<LoginPhone> =
        api.phoneOneKeyLogin(data)


    /**
     * Callback-style login. The result reaches the observer on the main thread and the
     * subscription is tracked in the shared container.
     */
    override fun shanyanOneKeyLogin(
        loginToken: String,
        channel: String?,
        observer: RequestObserver<Login>
    ) {
        val map = mutableMapOf<String, Any>("loginToken" to loginToken)
        // channel is optional. When it is null the key is left out of the map entirely rather than
        // sent with a null value; the same pattern is used by every login variant below that takes
        // a channel.
        channel?.let { map["channel"] = it }
        addDisposable(api.shanyanOneKeyLogin(map), observer)
    }

    override fun getRandName(observer: RequestObserver<String>) {
        addDisposable(api.getRandName(), observer)
    }

    /**
     * Builds a three-key map. gender stays an Int while nickname and birthday stay Strings, so
     * each value is serialized with its own type; birthday is sent exactly as the caller formatted
     * it.
     */
    override fun addUserInfo(
        nickname: String,
        gender: Int,
        birthday: String,
        observer: RequestObserver<String>
    ) {
        val map = mutableMapOf<String, Any>()
        map["nickname"] = nickname
        map["gender"] = gender
        map["birthday"] = birthday
        addDisposable(api.addUserInfo(map), observer)
    }

    override fun getBaiduToken(observer: RequestObserver<String>) {
        addDisposable(api.getBaiduToken(), observer)
    }

    /**
     * Takes no parameters. The server's reply is delivered as a list of CertStatusBean to the
     * observer.
     */
    override fun authenticationStatusInfo(observer: RequestObserver<List<CertStatusBean>>) {
        addDisposable(api.authenticationStatusInfo(), observer)
    }

    /**
     * Sends the type code together with fileUrl, which is a string reference the caller already
     * holds. No file is read or uploaded by this method.
     */
    override fun multipleAuthentication(type: Int, fileUrl: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["fileUrl"] = fileUrl
        addDisposable(api.multipleAuthentication(map), observer)
    }

    override fun realPersonSuccess(observer: RequestObserver<String>) {
        addDisposable(api.realPersonSuccess(), observer)
    }

    /**
     * Uploads the file at idcardPath through uploadApi as a single multipart part named "file"
     * whose filename is the file's own name. The path is not checked here. asRequestBody opens the
     * file only when the request body is written on the I/O thread, so a missing file surfaces as
     * an error to the observer instead of an exception from this method.
     */
    override fun ocridCardAuthentication(idcardPath: String, observer: RequestObserver<String>) {
        // 创建MediaType对象
        val fileToUpload = File(idcardPath)
        // The part is labelled multipart/form-data, not with the file's real content type.
        // toMediaTypeOrNull yields null only for a malformed type string, which this constant is
        // not.
        val mediaType = "multipart/form-data".toMediaTypeOrNull()
        val requestBody = fileToUpload.asRequestBody(mediaType)
        // 封装MultipartBody.Part
        val filePart = okhttp3.MultipartBody.Part.createFormData("file", fileToUpload.name, requestBody)
        addDisposable(uploadApi.ocridCardAuthentication(filePart), observer)
    }

    /**
     * Standard paging pattern used throughout this class: currentPage and pageSize go into the map
     * unchanged, with no check for zero or negative values. The endpoint called is
     * getIntimacyList, not getIntimacyUserList.
     */
    override fun getIntimacyUserList(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<IntimacyBean>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getIntimacyList(map), observer)
    }

    /**
     * Pass-through: the caller builds the whole RequestBody, including its encoding, and
     * subscribes to the returned stream itself.
     */
    override fun dateCreate(body: RequestBody): Observable<SmsCode> =
        api.dateCreate(body)

    override fun dateCreateDateWithPay(body: RequestBody): Observable<SmsCode> =
        api.dateCreateDateWithPay(body)

    override fun getGiftList(data: RequestBody): Observable<GiftList> =
        api.getGiftList(data)


    override fun getUserWalletInfo(observer: RequestObserver<UserWalletBean>) {
        addDisposable(api.getUserWalletInfo(), observer)
    }

    /**
     * The override keeps the interface's capitalised name, but the call goes to the lower-case
     * api.coinMenu.
     */
    override fun CoinMenu(observer: RequestObserver<CoinMenuBean>) {
        addDisposable(api.coinMenu(), observer)
    }

    /**
     * Same page map as the other list calls. The result is a DatingListBodyBean wrapper rather
     * than a bare list.
     */
    override fun getDatePage(currentPage: Int, pageSize: Int, observer: RequestObserver<DatingListBodyBean>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getDatePage(map), observer)
    }

    /**
     * Sends a single toUserId key. Repeated calls are not deduplicated here; each call issues a
     * new request.
     */
    override fun userAccost(toUserId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["toUserId"] = toUserId
        addDisposable(api.userAccost(map), observer)
    }

    override fun pageStarFace(currentPage: Int, pageSize: Int, observer: RequestObserver<List<StarFaceBean>>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.pageStarFace(map), observer)
    }

    override fun getFollowUserPostList(currentPage: Int, pageSize: Int, observer: RequestObserver<List<IndexDynamicBean>>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getFollowUserPostList(map), observer)
    }

    override fun getRecommendPostList(currentPage: Int, pageSize: Int, observer: RequestObserver<List<IndexDynamicBean>>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getRecommendPostList(map), observer)
    }

    /**
     * The id is sent under the key dateId. The method likeDate below sends its argument under the
     * plain key id, so the two endpoints expect different key names.
     */
    override fun enroll(dateId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["dateId"] = dateId
        addDisposable(api.enroll(map), observer)
    }

    override fun likeDate(id: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        addDisposable(api.likeDate(map), observer)
    }

    /**
     * Same map shape as getDatePage, aimed at a different endpoint. The two differ only in which
     * api method receives the map.
     */
    override fun getMyDatePage(currentPage: Int, pageSize: Int, observer: RequestObserver<DatingListBodyBean>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getMyDatePage(map), observer)
    }

    override fun getMyEnrollDatePage(currentPage: Int, pageSize: Int, observer: RequestObserver<DatingListBodyBean>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getMyEnrollDatePage(map), observer)
    }

    /**
     * Both date-removal calls return the raw Observable<ReturnData>, so their subscriptions are
     * not tracked by the shared container.
     */
    override fun cancelMyDate(data: RequestBody): Observable<ReturnData> =
        api.cancelMyDate(data)

    override fun deleteMyDate(data: RequestBody): Observable<ReturnData> =
        api.deleteMyDate(data)

    override fun getBeautyPage(currentPage: Int, pageSize: Int, observer: RequestObserver<BeautyFaceBodyBean>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getBeautyPage(map), observer)
    }

    /**
     * addMyBeauty and deleteMyBeauty build identical single-key maps, so only the endpoint decides
     * whether the entry is added or removed.
     */
    override fun addMyBeauty(beautyId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["beautyId"] = beautyId
        addDisposable(api.addMyBeauty(map), observer)
    }

    override fun deleteMyBeauty(beautyId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["beautyId"] = beautyId
        addDisposable(api.deleteMyBeauty(map), observer)
    }

    override fun getMyBeautyPage(currentPage: Int, pageSize: Int, observer: RequestObserver<BeautyFaceBodyBean>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getMyBeautyPage(map), observer)
    }

    /**
     * The UserBaseInfo object is handed to the endpoint as is. Its serialization is left to the
     * Retrofit converter rather than to a map built here.
     */
    override fun updateUserInfo(body: UserBaseInfo, observer: RequestObserver<String>) {
        addDisposable(api.updateUserInfo(body), observer)
    }

    override fun getUserInfoProfile(observer: RequestObserver<UserInfoProfileBean>) {
        addDisposable(api.getUserInfoProfile(), observer)
    }

    /**
     * url, sort and type are sent together. sort is passed through unchanged, so the caller is
     * responsible for its ordering value.
     */
    override fun uploadUserAlbum(url: String, sort: Int, type: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["url"] = url
        map["sort"] = sort
        map["type"] = type
        addDisposable(api.uploadUserAlbum(map), observer)
    }

    override fun passWordLogin(phone: String, password: String, observer: RequestObserver<Login>) {
        val map = mutableMapOf<String, Any>()
        map["phone"] = phone
        map["password"] = password
        // map - "password" builds a new map without that key, so the log line carries only the
        // phone while the original map sent below still contains the password. For example, a map
        // with keys phone and password is logged with only phone.
        LogUtil.info("密码登录", map - "password")
        addDisposable(api.passWordLogin(map), observer)
    }

    override fun getUserDetailInfo(observer: RequestObserver<UserDetailsInfoBean>) {
        addDisposable(api.getUserDetailInfo(), observer)
    }

    override fun getUserLife(observer: RequestObserver<List<UserLifeInfoBean>>) {
        addDisposable(api.getUserLife(), observer)
    }

    /**
     * The user id is sent under toUserId. The blank line before the call has no effect on
     * behaviour.
     */
    override fun getOtherUserLife(
        toUserId: Int,
        observer: RequestObserver<List<UserLifeInfoBean>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["toUserId"] = toUserId

        addDisposable(api.getOtherUserLife(map), observer)
    }

    override fun addUserLife(imgUrl: String, type: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["imgUrl"] = imgUrl
        map["type"] = type
        addDisposable(api.addUserLife(map), observer)
    }

    /**
     * Sends the two life-entry ids together. Which one moves and which is the target is decided by
     * the server from the key names lifeId and toLifeId.
     */
    override fun rearrangeUserLife(lifeId: Int, toLifeId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["lifeId"] = lifeId
        map["toLifeId"] = toLifeId
        addDisposable(api.rearrangeUserLife(map), observer)
    }

    override fun getChoiceLabels(observer: RequestObserver<ChoiceLabelsBean>) {
        addDisposable(api.getChoiceLabels(), observer)
    }

    override fun getUserGift(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<UserGiftInfoBean>>
    ) {
        // Unlike the other methods this map is typed MutableMap<String, Int>, so only integer
        // values can be added. Any extra non-Int key would fail to compile.
        val map = mutableMapOf<String, Int>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getUserGift(map), observer)
    }

    /**
     * Same paging keys as getUserGift, plus toUserId. The insertion order of keys does not matter
     * for a map-based request.
     */
    override fun getOtherUserGift(
        toUserId: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<UserGiftInfoBean>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        map["toUserId"] = toUserId
        addDisposable(api.getOtherUserGift(map), observer)
    }

    override fun getRecommendUsersPage(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<RecommendUsersBean>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getRecommendUsersPage(map), observer)
    }

    /**
     * toUserId is a String here, and in sendMsgSuccess below, while most other methods take it as
     * an Int. Callers must pass the matching type for each method.
     */
    override fun getChatBalance(toUserId: String, observer: RequestObserver<ChatBalance>) {
        val map = mutableMapOf<String, Any>()
        map["toUserId"] = toUserId
        addDisposable(api.getChatBalance(map), observer)
    }

    override fun sendMsgSuccess(toUserId: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["toUserId"] = toUserId
        addDisposable(api.sendMsgSuccess(map), observer)
    }

    /**
     * Starts a call of the given type to toUserId. The SingleCallInfo result reaches the observer
     * on the main thread.
     */
    override fun call(type: Int, toUserId: Int, observer: RequestObserver<SingleCallInfo>) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["toUserId"] = toUserId
        addDisposable(api.call(map), observer)
    }

    /**
     * answer and hangUpCall each take a callId with a time string. Both are passed through as
     * given, so the caller chooses the time format.
     */
    override fun answer(callId: Int, answerTime: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["callId"] = callId
        map["answerTime"] = answerTime
        addDisposable(api.answer(map), observer)
    }

    /**
     * Sends the target under toUserId. Following and unfollowing are not distinguished by any flag
     * in this map.
     */
    override fun flollowUser(toUserId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["toUserId"] = toUserId
        addDisposable(api.flollowUser(map), observer)
    }

    /**
     * These list calls take a caller-built body and return unscheduled Observables, unlike the
     * map-based paging methods that subscribe through addDisposable.
     */
    override fun pageLikeMe(data: RequestBody): Observable<LikeMeReturn> =
        api.pageLikeMe(data)

    override fun mineFollows(data: RequestBody): Observable<UserFlollowReturn> =
        api.mineFollows(data)

    override fun mineFansList(data: RequestBody): Observable<UserFlollowReturn> =
        api.mineFansList(data)


    /**
     * Takes no parameters. The String reply is delivered to the observer through the shared
     * container like the other callback calls.
     */
    override fun heartCheck(observer: RequestObserver<String>) {
        addDisposable(api.heartCheck(), observer)
    }

    override fun userSearch(data: RequestBody): Observable<HomeUserListBean> =
        api.userSearch(data)


    /**
     * The string is passed straight to the endpoint under the parameter name used here. No map is
     * built.
     */
    override fun bindMobile(friendId: String): Observable<SmsCode> = api.bindMobile(friendId)


    /**
     * The username parameter is sent under the key nickName. channel is added only when non-null.
     * The Observable is returned unsubscribed, so unlike shanyanOneKeyLogin the caller handles
     * threading.
     */
    override fun wechatLogin(
        openId: String, username: String, avatar: String, gender: Int, channel: String?
    ): Observable<RespondBody<Login>> {
        val map = mutableMapOf<String, Any>("openId" to openId)
        map["avatar"] = avatar
        map["nickName"] = username
        map["gender"] = gender
        channel?.let { map["channel"] = it }
        return api.wechatLogin(map)
    }

    override fun useGuideList(): Observable<useGuideBean> =
        api.useGuideList()

    /**
     * This overload forwards a caller-built body. A second userBlackList overload further down
     * builds a page map and returns a different response type.
     */
    override fun userBlackList(data: RequestBody): Observable<BlackListBean> =
        api.userBlackList(data)

    /**
     * userBlackRemove, userBlackAdd and deleteContent each forward a single id string and return
     * the unscheduled stream.
     */
    override fun userBlackRemove(friendId: String): Observable<SmsCode> =
        api.userBlackRemove(friendId)

    override fun userBlackAdd(friendId: String): Observable<SmsCode> =
        api.userBlackAdd(friendId)

    override fun deleteContent(contentId: String): Observable<SmsCode> =
        api.deleteContent(contentId)

    override fun tradeRecordList(data: RequestBody): Observable<TradeRecordBean> =
        api.tradeRecordList(data)

    override fun getMineVisitList(data: RequestBody): Observable<MeManageBean> =
        api.getMineVisitList(data)

    override fun getMineFollows(data: RequestBody): Observable<MeManageBean> =
        api.getMineFollows(data)


    override fun getMineFootPrint(data: RequestBody): Observable<MeManageBean> =
        api.getMineFootPrint(data)

    override fun getMineFansList(data: RequestBody): Observable<MeManageBean> =
        api.getMineFansList(data)


    /**
     * The id arrives as toUserId but is sent under the key viewId, which is the key otherDynamic
     * also uses for the viewed user.
     */
    override fun userVisitor(toUserId: Int, observer: RequestObserver<OtherUserDetailsInfoBean>) {
        val map = mutableMapOf<String, Any>()
        map["viewId"] = toUserId
        addDisposable(api.userVisitor(map), observer)
    }

    /**
     * The type string is forwarded directly to the endpoint, with no map or body built.
     */
    override fun getMeVideoList(type: String): Observable<MeContentBean> =
        api.getMeVideoList(type)

    override fun getMeContentList(type: String): Observable<MeContentBean> =
        api.getMeContentList(type)

    override fun createTrade(data: RequestBody): Observable<SmsCode> =
        api.createTrade(data)

    /**
     * Returns the raw logout stream. It is not added to the shared container, so clear() will not
     * cancel it.
     */
    override fun logout(): Observable<RespondBody<String>> =
        api.logout()

    override fun bindAlipayAccount(data: RequestBody): Observable<SmsCode> =
        api.bindAlipayAccount(data)

    override fun userWithdraw(data: RequestBody): Observable<WithdrawalBean> =
        api.userWithdraw(data)

    override fun getCoinMealList(): Observable<CoinListBean> =
        api.getCoinMealList()

    override fun getCallLevelList(): Observable<CallPriceBean> =
        api.getCallLevelList()

    /**
     * Builds the map from giftId, receiveUserId and sendType and returns the stream unsubscribed,
     * so the caller decides when the gift request runs.
     */
    override fun sendGift(
        giftId: Int, receiveUserId: Int, sendType: Int
    ): Observable<RespondBody<String>> {
        val map = mutableMapOf<String, Any>("giftId" to giftId)
        map["receiveUserId"] = receiveUserId
        map["sendType"] = sendType
        return api.sendGift(map)
    }

    override fun userSetting(data: RequestBody): Observable<SmsCode> =
        api.userSetting(data)

    /**
     * Standard page map. The reply reaches the observer as a list of CallLogBean.
     */
    override fun getCallLog(currentPage: Int, pageSize: Int, observer: RequestObserver<List<CallLogBean>>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getCallLog(map), observer)
    }

    override fun hangUpCall(callId: Int, hangTime: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["callId"] = callId
        map["hangTime"] = hangTime
        addDisposable(api.hangUpCall(map), observer)
    }

    override fun getCommonWords(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<CommonWordBean>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getCommonWords(map), observer)
    }

    /**
     * ids is a single String, so a caller that wants several removed must join them into one
     * value. The format of that value is not set here.
     */
    override fun removeCommonWords(ids: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["ids"] = ids
        addDisposable(api.removeCommonWords(map), observer)
    }

    /**
     * Adds one entry with its content and type. Nothing prevents the same content from being sent
     * twice.
     */
    override fun addCommonWords(content: String, type: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["content"] = content
        map["type"] = type
        addDisposable(api.addCommonWords(map), observer)
    }

    /**
     * getTaskStatus and receiveReward both carry taskType, and receiveReward adds a type key.
     */
    override fun getTaskStatus(taskType: Int, observer: RequestObserver<List<TaskStatusBean>>) {
        val map = mutableMapOf<String, Any>()
        map["taskType"] = taskType
        addDisposable(api.getTaskStatus(map), observer)
    }

    override fun receiveReward(taskType: Int, type: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["taskType"] = taskType
        map["type"] = type
        addDisposable(api.receiveReward(map), observer)
    }

    /**
     * Unlike userBlackAdd, which forwards a string id, this sends an Int under blackUserId and
     * reports through the observer.
     */
    override fun addUserBlack(blackUserId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["blackUserId"] = blackUserId
        addDisposable(api.addUserBlack(map), observer)
    }

    /**
     * Overload of userBlackList. Kotlin picks it over the RequestBody version by its two Int
     * parameters, and it returns RespondBody<List<BlackUserBean>> rather than BlackListBean.
     */
    override fun userBlackList(
        currentPage: Int,
        pageSize: Int
    ): Observable<RespondBody<List<BlackUserBean>>> {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize

        return api.userBlackList(map)
    }


    /**
     * Returns the stream unscheduled. The caller must subscribe for the removal request to be sent
     * at all.
     */
    override fun removeBlackUser(blackUserId: Int): Observable<RespondBody<String>> {
        val map = mutableMapOf<String, Any>()
        map["blackUserId"] = blackUserId
        return api.removeBlackUser(map)
    }

    /**
     * The target user is sent under remarkUserId here but under targetId in delUserRemarks, so the
     * key names differ between the two endpoints.
     */
    override fun saveUserRemarks(remarkUserId: String, remark: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["remarkUserId"] = remarkUserId
        map["remark"] = remark
        addDisposable(api.saveUserRemarks(map), observer)
    }

    override fun delUserRemarks(targetId: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["targetId"] = targetId
        addDisposable(api.delUserRemarks(map), observer)
    }

    /**
     * Page values arrive as Strings and are sent as strings, unlike the Int paging in the rest of
     * this class.
     */
    override fun getUserRemarks(currentPage: String, pageSize: String): Observable<RespondBody<String>> {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        return api.getUserRemarks(map)
    }

    /**
     * The ReportInfo object is the whole request. Retrofit serializes it directly.
     */
    override fun userReport(reportInfo: ReportInfo, observer: RequestObserver<String>) {
        addDisposable(api.userReport(reportInfo), observer)
    }

    override fun getGiftInfo(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<GiftInfoBean>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getGiftInfo(map), observer)
    }

    /**
     * authentication and authFace forward prepared bodies and return ReturnData streams that are
     * not tracked by the shared container.
     */
    override fun authentication(body: RequestBody): Observable<ReturnData> =
        api.authentication(body)

    override fun authFace(body: RequestBody): Observable<ReturnData> =
        api.authFace(body)

    override fun withdrawList(observer: RequestObserver<WithdrawBean>) {
        addDisposable(api.withdrawList(), observer)
    }

    override fun accountdetailed(body: RequestBody): Observable<BillDetail> =
        api.accountdetailed(body)


    /**
     * The signed-in user's posts need only paging keys, while otherDynamic adds viewId to name
     * whose posts to load.
     */
    override fun myDynamic(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<DynamicInfo>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.myDynamic(map), observer)
    }

    override fun otherDynamic(
        viewId: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<DynamicInfo>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["viewId"] = viewId
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.otherDynamic(map), observer)
    }

    /**
     * Sends the post id under postId. Praising and un-praising are not told apart by anything in
     * this map.
     */
    override fun dynamicPraise(postId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["postId"] = postId
        addDisposable(api.dynamicPraise(map), observer)
    }

    override fun deleteDynamic(id: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        addDisposable(api.deleteDynamic(map), observer)
    }

    /**
     * Returns the page of labels of the given type as an unsubscribed stream wrapped in
     * RespondBody.
     */
    override fun getSystemLable(type: Int, currentPage: Int, pageSize: Int): Observable<RespondBody<LableBody>> {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        return api.getSystemLable(map)
    }

    /**
     * The same endpoint handles adding and deleting. The type value and editStr are forwarded as
     * given.
     */
    override fun addOrDelLable(type: Int, editStr: String): Observable<RespondBody<String>> {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["editStr"] = editStr
        return api.addOrDelLable(map)
    }

    /**
     * The reply maps each string key to a list of LabelInfo. It is returned without scheduling.
     */
    override fun getMySeleteorLable(): Observable<RespondBody<Map<String, List<LabelInfo>>>> =
        api.getMySeleteorLable()

    /**
     * Adds a type key to the standard paging map. The result arrives wrapped in
     * DiscountVideoCallBodyBean.
     */
    override fun pageVideoDiscount(
        type: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<DiscountVideoCallBodyBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.pageVideoDiscount(map), observer)
    }

    /**
     * Takes no parameters. The endpoint receives no value saying whether to join or leave.
     */
    override fun joinORoutVideoDiscount(observer: RequestObserver<String>) {
        addDisposable(api.joinORoutVideoDiscount(), observer)
    }

    override fun accountSecurity(observer: RequestObserver<Map<String, String>>) {
        addDisposable(api.accountSecurity(), observer)
    }

    /**
     * Paging is fixed at page 1 with 9 entries. Callers cannot request further pages, so at most
     * the first nine items come back, for example 9 of 20 stored entries.
     */
    override fun getAccost(type: Int, observer: RequestObserver<List<AccostBean>>) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["currentPage"] = 1
        map["pageSize"] = 9
        addDisposable(api.getAccost(map), observer)
    }

    override fun removeAccost(id: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        addDisposable(api.removeAccost(map), observer)
    }

    override fun addAccost(type: Int, content: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["content"] = content
        addDisposable(api.addAccost(map), observer)
    }

    /**
     * Same loginToken and optional channel map as shanyanOneKeyLogin, but returned as a raw
     * Observable for the caller to subscribe.
     */
    override fun verifyPhone(loginToken: String, channel: String?):
            Observable<RespondBody<Login>> {
        val map = mutableMapOf<String, Any>("loginToken" to loginToken)
        channel?.let { map["channel"] = it }
        return api.verifyPhone(map)
    }

    override fun memberCentre(): Observable<RespondBody<List<VIPInfoBean>>> =
        api.memberCentre()


    /**
     * payType is fixed at 1 here and at 2 in aliPay below, so the two methods differ in this
     * constant, in the endpoint called and in the reply type: WXPayBean here, a plain String for
     * aliPay.
     */
    override fun wechatPay(rechageId: Int, type: Int): Observable<RespondBody<WXPayBean>> {
        val map = mutableMapOf<String, Any>()
        map["rechageId"] = rechageId
        map["payType"] = 1
        map["type"] = type
        return api.wechatPay(map)
    }

    override fun aliPay(rechageId: Int, type: Int): Observable<RespondBody<String>> {
        val map = mutableMapOf<String, Any>()
        map["rechageId"] = rechageId
        map["payType"] = 2
        map["type"] = type
        return api.aliPay(map)
    }

    /**
     * location is sent alongside the paging keys, so each location value is paged separately.
     */
    override fun bannerData(
        location: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<BannerBodyBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["location"] = location
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.bannerData(map), observer)
    }

    override fun aliAuthorise(observer: RequestObserver<String>) {
        addDisposable(api.aliAuthorise(), observer)
    }

    /**
     * Standard page map. The reply is a WithdrawRecordBodyBean wrapper.
     */
    override fun withdrawRecord(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<WithdrawRecordBodyBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.withdrawRecord(map), observer)
    }

    override fun userBehavior(currentPage: Int, pageSize: Int, observer: RequestObserver<UserBehaviorBean>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.userBehavior(map), observer)
    }

    /**
     * The override is named banUser but calls api.banUserList with a page map.
     */
    override fun banUser(currentPage: Int, pageSize: Int, observer: RequestObserver<BanUserBodyBean>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.banUserList(map), observer)
    }

    /**
     * The imglist parameter is sent under the key imgs, and all three values are Strings passed
     * through unchanged.
     */
    override fun feedback(
        content: String,
        imglist: String,
        contact: String,
        observer: RequestObserver<String>
    ) {
        val map = mutableMapOf<String, Any>()
        map["content"] = content
        map["imgs"] = imglist
        map["contact"] = contact
        addDisposable(api.feedback(map), observer)
    }

    override fun customerServiceMessage(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<CustomerServiceMessageBodyBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.customerServiceMessage(map), observer)
    }

    /**
     * sessionId is optional. When null the key is left out, so the request carries only content.
     */
    override fun sendCustomerServiceMessage(content: String, sessionId: String?, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["content"] = content
        sessionId?.let { map["sessionId"] = it }
        addDisposable(api.sendCustomerServiceMessage(map), observer)
    }

    override fun posterBackground(currentPage: Int, pageSize: Int, observer: RequestObserver<PosterBodyBean>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.posterBackground(map), observer)
    }

    override fun getShareUrl(observer: RequestObserver<ShareUrlBean>) {
        addDisposable(api.getShareUrl(), observer)
    }

    /**
     * The id is sent under postId. The observer parameter here is named observable but is the same
     * RequestObserver type as elsewhere.
     */
    override fun getDynamicComments(
        id: Int,
        currentPage: Int,
        pageSize: Int,
        observable: RequestObserver<DynamicCommentBodyBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["postId"] = id
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getDynamicComments(map), observable)
    }

    /**
     * The map always carries postId and comment. replyCommentId and replyUserId are added only
     * when non-null, so passing null for both sends a two-key map.
     */
    override fun commentDynamic(
        postId: Int,
        comment: String,
        replyCommentId: Int?,
        replyUserId: Int?,
        observable: RequestObserver<String>
    ) {
        val map = mutableMapOf<String, Any>()
        map["postId"] = postId
        map["comment"] = comment
        replyCommentId?.let { map["replyCommentId"] = it }
        replyUserId?.let { map["replyUserId"] = it }
        addDisposable(api.commentDynamic(map), observable)
    }



    /**
     * Dating comments are keyed by the plain key id, whereas dynamic comments use postId.
     */
    override fun getDatingComments(
        id: Int,
        currentPage: Int,
        pageSize: Int,
        observable: RequestObserver<List<DynamicCommentBean>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getDatingComments(map), observable)
    }

    /**
     * The postId parameter is sent under the key id, matching getDatingComments. The optional
     * reply keys follow the same null-skipping rule as commentDynamic.
     */
    override fun commentDating(
        postId: Int,
        comment: String,
        replyCommentId: Int?,
        replyUserId: Int?,
        observable: RequestObserver<String>
    ) {
        val map = mutableMapOf<String, Any>()
        map["id"] = postId
        map["comment"] = comment
        replyCommentId?.let { map["replyCommentId"] = it }
        replyUserId?.let { map["replyUserId"] = it }
        addDisposable(api.commentDating(map), observable)
    }

    override fun broadcastWall(currentPage: Int, pageSize: Int, observer: RequestObserver<BroadcastWallData>) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.broadcastWall(map), observer)
    }

    override fun bindShareUser(shareCode: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["shareCode"] = shareCode
        addDisposable(api.bindShareUser(map), observer)
    }

    /**
     * versionNum is the caller's integer version. Any comparison with the latest version happens
     * in the endpoint's reply, not here.
     */
    override fun checkAppVersion(versionNum: Int, observable: RequestObserver<AppUpdateInfoBean>) {
        val map = mutableMapOf<String, Any>()
        map["versionNum"] = versionNum
        addDisposable(api.checkAppVersion(map), observable)
    }

    override fun delComment(commentId: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["commentId"] = commentId
        addDisposable(api.delComment(map), observer)
    }

    override fun readcustomerServiceMessage(observer: RequestObserver<String>) {
        addDisposable(api.readcustomerServiceMessage(), observer)
    }

    /**
     * Sends only type. The String reply goes to the observer.
     */
    override fun aiRobot(type: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        addDisposable(api.aiRobot(map), observer)
    }

    override fun getConfigInfo(observer: RequestObserver<ConfigBean>) {
        addDisposable(api.getConfigInfo(), observer)
    }

    /**
     * Sends the account type, real name and account string unchanged. No validation is done here.
     */
    override fun bindPayTools(type: Int, realName: String, cashAccount: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["realName"] = realName
        map["cashAccount"] = cashAccount
        addDisposable(api.bindPayTools(map), observer)
    }

    /**
     * Keys are added type first, then withdrawId. Order in the map has no effect on the request.
     */
    override fun initiateWithdrawal(withdrawId: Int, type: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["withdrawId"] = withdrawId
        addDisposable(api.initiateWithdrawal(map), observer)
    }

    /**
     * Takes no parameters. The drawn BlindBoxBean is delivered to the observer on the main thread.
     */
    override fun extractBlindbox(observer: RequestObserver<BlindBoxBean>) {
        addDisposable(api.extractBlindbox(), observer)
    }

    override fun getBlindBoxListData(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<BlindBoxBodyBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getBlindBoxListData(map), observer)
    }

    /**
     * The override name differs from the endpoint: it pages api.getBlindBoxBroadcast.
     */
    override fun getBlindBoxNowListData(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<BlindBoxNowBodyBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getBlindBoxBroadcast(map), observer)
    }

    override fun getUserCallPrice(toUserId: Int, observer: RequestObserver<UserCallPriceBean>) {
        val map = mutableMapOf<String, Any>()
        map["toUserId"] = toUserId
        addDisposable(api.getUserCallPrice(map), observer)
    }

    /**
     * No parameters. The refreshed token string is delivered to the observer.
     */
    override fun refreshRyToken(observer: RequestObserver<String>) {
        addDisposable(api.refreshRyToken(), observer)
    }

    /**
     * exchangeNum is sent as given. Zero or negative amounts are not rejected here.
     */
    override fun changeCoin(exchangeNum: Int, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["exchangeNum"] = exchangeNum
        addDisposable(api.changeCoin(map), observer)
    }

    override fun pageVisitor(
        type: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<List<VisitorInfoBean>>
    ) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.pageVisitor(map), observer)
    }

    /**
     * The reason text is sent under cancelReason and is the only parameter.
     */
    override fun removeAccount(cancelReason: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["cancelReason"] = cancelReason
        addDisposable(api.removeAccount(map), observer)
    }

    /**
     * saveUserPrice sends a type and code pair, and getUserPrice below reads the settings back as
     * a ChargeSettingBodyBean.
     */
    override fun saveUserPrice(type: Int, code: Int, observable: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["code"] = code
        addDisposable(api.saveUserPrice(map), observable)
    }

    override fun getUserPrice(observable: RequestObserver<ChargeSettingBodyBean>) {
        addDisposable(api.getUserPrice(), observable)
    }

    override fun getUserPrivacy(observable: RequestObserver<UserPrivacyBean>) {
        addDisposable(api.getUserPrivacy(), observable)
    }

    /**
     * The same UserPrivacyBean type returned by getUserPrivacy is sent back whole as the update
     * body.
     */
    override fun updateUserPrivacy(body: UserPrivacyBean, observable: RequestObserver<String>) {
        addDisposable(api.updateUserPrivacy(body), observable)
    }

    override fun teenModePassword(pwd: String): Observable<RespondBody<String>> {
        val map = mutableMapOf<String, Any>("pwd" to pwd)
        return api.teenModePassword(map)
    }

    /**
     * type is always sent. pwd is added only when non-null, so a null password yields a single-key
     * map.
     */
    override fun teenMode(type: Int, pwd: String?): Observable<RespondBody<String>> {
        val map = mutableMapOf<String, Any>("type" to type)
        pwd?.let { map["pwd"] = it }
        return api.teenMode(map)
    }

    /**
     * Sends secretType together with secretAnswer and returns the stream unsubscribed.
     */
    override fun confindentiality(
        secretType: Int,
        secretAnswer: String
    ): Observable<RespondBody<String>> {
        val map = mutableMapOf<String, Any>("secretType" to secretType)
        map["secretAnswer"] = secretAnswer
        return api.confindentiality(map)
    }

    /**
     * Adds type to the standard paging map. The reply is wrapped in GiftBody.
     */
    override fun getChatGiftList(
        type: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<GiftBody>
    ) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getChatGiftList(map), observer)
    }

    override fun getotherContent(data: RequestBody): Observable<IndexNamicBean> =
        api.getotherContent(data)

    override fun userFollow(data: RequestBody): Observable<SmsCode> =
        api.userFollow(data)

    /**
     * The DynamicBody object is posted as the request body. The String reply goes to the observer.
     */
    override fun publishContent(data: DynamicBody, observer: RequestObserver<String>) {
        addDisposable(api.publishContent(data), observer)
    }

    /**
     * The three values are passed as separate endpoint arguments rather than a map, and the caller
     * subscribes to the result.
     */
    override fun pageCommentList(
        contentId: String,
        pageNumber: Int,
        pageSize: Int
    ): Observable<IndexCommentListBean> =
        api.pageCommentList(contentId, pageNumber, pageSize)


    override fun getTopicList(): Observable<TopicListBean> =
        api.getTopicList()

    /**
     * contentComment and contentLike also pass their values as separate arguments and return
     * unscheduled SmsCode streams.
     */
    override fun contentComment(comment: String, contentId: Int): Observable<SmsCode> =
        api.contentComment(comment, contentId)

    override fun contentLike(contentId: Int, status: Int): Observable<SmsCode> =
        api.contentLike(contentId, status)

    /**
     * type is sent alongside the paging keys. The reply arrives as a UserListBean.
     */
    override fun getUserList(
        type: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<UserListBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.getUserList(map), observer)
    }

    override fun getRankingList(data: RequestBody): Observable<RankingListReturn> =
        api.getRankingList(data)

    /**
     * Overload with no parameters, replying with UserInfoBean. The overload below sends userId and
     * replies with ChatUserBean, so the chosen overload decides both endpoint call and result
     * type.
     */
    override fun getUserInfo(observer: RequestObserver<UserInfoBean>) {
        addDisposable(api.getUserInfo(), observer)
    }

    override fun getUserInfo(userId: Int, observer: RequestObserver<ChatUserBean>) {
        val map = mutableMapOf<String, Any>()
        map["userId"] = userId
        addDisposable(api.getUserInfo(map), observer)
    }

    override fun getSginRewardList(observer: RequestObserver<List<SginRewardBean>>) {
        addDisposable(api.getSginRewardList(), observer)
    }

    /**
     * Takes no parameters. The String reply goes to the observer.
     */
    override fun userSign(observer: RequestObserver<String>) {
        addDisposable(api.userSign(), observer)
    }

    override fun newUserGiftBag(observer: RequestObserver<NewUserGiftBagBodyBean>) {
        addDisposable(api.newUserGiftBag(), observer)
    }

    /**
     * newUserGiftBag above fetches the bag and this method claims it. Neither sends any
     * parameters.
     */
    override fun receiveNewUserGiftBag(observer: RequestObserver<String>) {
        addDisposable(api.receiveNewUserGiftBag(), observer)
    }

    override fun pageTodayFate(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<TodayFateBodyBean>
    ) {
        val map = mutableMapOf<String, Any>()
        map["currentPage"] = currentPage
        map["pageSize"] = pageSize
        addDisposable(api.pageTodayFate(map), observer)
    }

    /**
     * accostIds is one String. Several ids must be combined by the caller, and no format is
     * imposed here.
     */
    override fun todayFateAccost(accostIds: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["accostIds"] = accostIds
        addDisposable(api.todayFateAccost(map), observer)
    }

    /**
     * Same multipart pattern as the OCR upload: one part named "file" with the file's own name,
     * sent through uploadApi. type travels as a separate endpoint argument, not inside the part.
     */
    override fun uploadFile(type: Int, filePath: String, observer: RequestObserver<String>) {
        val file = File(filePath)
        val mediaType = "multipart/form-data".toMediaTypeOrNull() // 根据实际类型修改
        val requestBody = file.asRequestBody(mediaType)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        addDisposable(uploadApi.uploadFile(type, filePart), observer)
    }

    override fun uploadImageFile(type: Int, imagePath: String, observer: RequestObserver<String>) {
        val file = File(imagePath)
        // This upload labels the part image/png whatever the real format of the file; the other
        // uploads use multipart/form-data.
        val mediaType = "image/png".toMediaTypeOrNull() // 根据实际类型修改
        val requestBody = file.asRequestBody(mediaType)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        addDisposable(uploadApi.uploadImageFile(type, filePart), observer)
    }

    /**
     * Identical to uploadFile except for the endpoint. The file is opened only when the body is
     * written on the I/O thread.
     */
    override fun uploadVideoFile(type: Int, filePath: String, observer: RequestObserver<String>) {
        val file = File(filePath)
        val mediaType = "multipart/form-data".toMediaTypeOrNull() // 根据实际类型修改
        val requestBody = file.asRequestBody(mediaType)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        addDisposable(uploadApi.uploadVideoFile(type, filePart), observer)
    }

    /**
     * Takes no type argument. Only the file part is passed to uploadApi.uploadFaceImage.
     */
    override fun uploadFaceImage(filePath: String, observer: RequestObserver<String>) {
        val file = File(filePath)
        val mediaType = "multipart/form-data".toMediaTypeOrNull() // 根据实际类型修改
        val requestBody = file.asRequestBody(mediaType)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        addDisposable(uploadApi.uploadFaceImage(filePart), observer)
    }

    /**
     * The number is sent under the key phone, while phoneCodeLogin below sends it under mobile.
     */
    override fun getSmsCode(phone: String, observer: RequestObserver<String>) {
        val map = mutableMapOf<String, Any>()
        map["phone"] = phone
        addDisposable(api.getSmsCode(map), observer)
    }

    override fun phoneCodeLogin(
        mobile: String, code: String, channel: String?,
        observer: RequestObserver<Login>
    ) {
        // The map starts with mobile and code. channel is added only when non-null, so a null
        // channel yields a two-key map.
        val map = mutableMapOf<String, Any>("mobile" to mobile, "code" to code)
        channel?.let { map["channel"] = it }
        addDisposable(api.phoneCodeLogin(map), observer)
    }


}
