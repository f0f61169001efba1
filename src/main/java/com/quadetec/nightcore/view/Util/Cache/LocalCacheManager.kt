/*
 * Keeps the app's user, token, configuration and settings data in memory, backed by two private
 * SharedPreferences files. Most save methods set the in-memory field first, then write Gson JSON
 * through apply(), which writes to disk asynchronously. Most getters return the in-memory copy
 * when it is set; otherwise they read and parse the stored JSON and cache the result. Teen mode,
 * policy agreement and download info are read from preferences on every call. The first-run flag
 * and system config live in the system file, which logout does not clear; everything else lives in
 * the app file, which logout wipes.
 */
package com.quadetec.nightcore.view.Util.Cache

import android.content.Context
import android.content.SharedPreferences
import com.quadetec.nightcore.MyApplication
import com.quadetec.nightcore.network.bean.CertStatusBean
import com.quadetec.nightcore.network.bean.ChargeSettingBodyBean
import com.quadetec.nightcore.network.bean.ConfigBean
import com.quadetec.nightcore.network.bean.UserBaseInfo
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.network.bean.UserPrivacyBean
import com.quadetec.nightcore.network.pojo.AppUpdatePOJO
import com.quadetec.nightcore.network.pojo.TeenModePOJO
import com.quadetec.nightcore.network.pojo.UserTokenPOJO
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import io.rong.imlib.RongIMClient

/**
 * A single shared instance, reached through the companion's getInstance; the private constructor
 * allows no other instances.
 */
class LocalCacheManager private constructor() {
    //用户基础信息
    private var userBaseInfo: UserBaseInfo? = null

    //用户的Token信息
    private var mTokeninfo: UserTokenPOJO? = null

    //用户的信息
    private var mUserinfo: UserInfoBean? = null
    private var configinfo: ConfigBean? = null
    private var chargeSettingBodyBean: ChargeSettingBodyBean? = null
    private var userPrivacy: UserPrivacyBean? = null
    private var downloadAPP: AppUpdatePOJO? = null
    private val USER_BASE_INFO: String = "userBaseInfo"//用户信息
    private val POLICY: String = "policy_key"//是否同意政策协议
    private val PRIVACY_SETTING: String = "privacy_setting"
    private val CHARGE_SETTING: String = "charge_setting"
    private val DOWNLOAD_APP: String = "download_app"
    private val TEEMMODE: String = "teenmode"
    private val SYSTEM_CONFIG: String = "system_config"
    private val USER_TOKEN: String = "user_tokeninfo"
    private val AUTHENTICATION: String = "user_antuentication"
    private val USER_INFO: String = "user_info"
    private val FIRST_RUN: String = "app_first_run"
    /**
     * Holds per-user data, and logOut clears the whole file; sys_sp holds only the first-run flag
     * and system config, which survive logout.
     */
    private val sp: SharedPreferences =
        MyApplication.getInstance().getSharedPreferences(SP_APP, Context.MODE_PRIVATE)
    private val sys_sp: SharedPreferences =
        MyApplication.getInstance().getSharedPreferences(SP_SYS, Context.MODE_PRIVATE)
    /**
     * An empty list means "not loaded" to getAuthenticationInfo, so a saved empty list is read
     * back from preferences on every call.
     */
    private val authenticationList = ArrayList<CertStatusBean>()

    /**
     * app运行
     */
    val userinfo: UserInfoBean? @JvmName("userinfo") get() = getUserinfo()
    val tokeninfo: UserTokenPOJO? @JvmName("tokeninfo") get() = getTokeninfo()
    val configInfo: ConfigBean? @JvmName("configInfo") get() = getConfigInfo()
    val teenModeInfo: TeenModePOJO? @JvmName("teenModeInfo") get() = getTeenModeInfo()
    val authenticationInfo: List<CertStatusBean> @JvmName("authenticationInfo") get() = getAuthenticationInfo()
    val downloadAPPInfo: AppUpdatePOJO? @JvmName("downloadAPPInfo") get() = getDownloadAPPInfo()
    val isFirstRun: Boolean @JvmName("firstRun") get() = isFirstRun()

    fun appRun() {
        // Once this runs, isFirstRun returns false for good, since logOut never touches sys_sp.
        sys_sp.edit().putBoolean(FIRST_RUN, false).apply()
    }

    /**
     * 是否是第一次启动APP
     */
    fun isFirstRun(): Boolean {
        // Defaults to true, so it reads as a first run until appRun has been called once.
        return sys_sp.getBoolean(FIRST_RUN, true)
    }

    /**
     * 设置用户基础信息
     */
    fun saveUserBaseInfo(info: UserBaseInfo) {
        this.userBaseInfo = info
        val value: String = GsonUtil.gson.toJson(info)
        sp.edit().putString(USER_BASE_INFO, value).apply()
    }

    /**
     * 获取用户基础信息
     */
    fun getUserBaseInfo(): UserBaseInfo? {
        userBaseInfo?.let {
            return it
        }
        // The "" default makes an absent key take the early null return below.
        val gsonStr = sp.getString(USER_BASE_INFO, "")

        if (null == gsonStr || "" == gsonStr) {
            return null
        }
        userBaseInfo = GsonUtil.gson.fromJson(gsonStr, UserBaseInfo::class.java)
        return userBaseInfo
    }

    /**
     * 开启青少年模式
     * @param pwd 密码
     */
    fun openTeenMode(pwd: String?) {
        // Throws NullPointerException if pwd is null; the record is stored only in preferences,
        // not cached in a field.
        val modePOJO = TeenModePOJO(true, pwd!!)
        val gson: String = GsonUtil.gson.toJson(modePOJO)
        LogUtil.infoToGson("开启青少年模式：", gson)
        sp.edit().putString(TEEMMODE, gson).apply()
    }

    /**
     * 关闭青少年模式
     * @param pwd 密码
     */
    fun closeTeenMode(pwd: String?) {
        // Requires a previously saved teen mode record, otherwise the !! throws; the record is
        // kept with isOpen false rather than removed.
        getTeenModeInfo()!!.apply {
            isOpen = false
            password = pwd!!
        }.let {
            sp.edit().putString(TEEMMODE, GsonUtil.gson.toJson(it)).apply()
        }
    }

    fun getTeenModeInfo(): TeenModePOJO? {
        // Parses a fresh object each call, so changes to the returned object persist only when
        // written back, as closeTeenMode and teenModeModifyPassword do.
        val gson = sp.getString(TEEMMODE, null) ?: return null
        GsonUtil.gson.fromJson(gson, TeenModePOJO::class.java)?.let {
            return it
        } ?: return null
    }

    fun teenModeModifyPassword(password: String?) {
        // Does nothing when no teen mode record exists, but a null password still throws once a
        // record is found.
        getTeenModeInfo()?.apply {
            this.password = password!!
        }?.also {
            sp.edit().putString(TEEMMODE, GsonUtil.gson.toJson(it)).apply()
        }
    }

    /**
     * 保存用户隐私
     */
    fun savePrivacySetting(data: UserPrivacyBean) {
        userPrivacy = data
        val privacy: String = GsonUtil.gson.toJson(data)
        sp.edit().putString(PRIVACY_SETTING, privacy).apply()
    }

    fun getUserPrivacy(): UserPrivacyBean? {
        userPrivacy?.let {
            return it
        }
        val json = sp.getString(PRIVACY_SETTING, "")

        if (null == json || json.isEmpty()) {
            return null
        }
        userPrivacy = GsonUtil.gson.fromJson(json, UserPrivacyBean::class.java)
        return userPrivacy
    }

    /**
     * 保存用户是否同意政策协议
     */
    fun savePolicy(isAgree: Boolean) {
        // Stored in the app file, so logOut resets agreement to the default false.
        sp.edit().putBoolean(POLICY, isAgree).apply()
    }

    /**
     * 用户是否同意政策协议
     */
    fun isPolicyAgree(): Boolean {
        return sp.getBoolean(POLICY, false)
    }

    /**
     * 保存收费设置
     */
    fun saveChargeSetting(body: ChargeSettingBodyBean?) {
        // A null body is ignored, leaving the previously cached and stored setting in place.
        if (null == body) {
            return
        }
        chargeSettingBodyBean = body
        val charge: String = GsonUtil.gson.toJson(body)
        sp.edit().putString(CHARGE_SETTING, charge).apply()
    }

    /**
     * 获取收费设置
     */
    fun getChargeSetting(): ChargeSettingBodyBean? {
        chargeSettingBodyBean?.let {
            return it
        }
        val charge: String = sp.getString(CHARGE_SETTING, "") ?: return null

        if (charge.isEmpty()) {
            return null
        }
        chargeSettingBodyBean = GsonUtil.gson.fromJson(charge, ChargeSettingBodyBean::class.java)
        return chargeSettingBodyBean
    }

    /**
     * When nothing is stored, this returns a new empty UserTokenPOJO(null, null) without caching
     * it, so a token check is non-null even before login.
     */
    fun getTokeninfo(): UserTokenPOJO? {
        mTokeninfo?.let {
            return it
        }
        val json: String = sp.getString(USER_TOKEN, "")!!

        if (json.isEmpty()) {
            return UserTokenPOJO(null, null)
        }
        // A token saved as null is stored as the JSON text "null", which parses back to null here.
        mTokeninfo = GsonUtil.gson.fromJson(json, UserTokenPOJO::class.java)
        return mTokeninfo
    }

    fun saveTokeninfo(tokeninfo: UserTokenPOJO?) {
        this.mTokeninfo = tokeninfo
        // Gson turns a null token into the string "null", so the key stays present and
        // getTokeninfo later returns null instead of the empty object.
        val config: String = GsonUtil.gson.toJson(tokeninfo)
        sp.edit().putString(USER_TOKEN, config).apply()
    }

    fun getUserinfo(): UserInfoBean? {
        mUserinfo?.let {
            return it
        }
        val json = sp.getString(USER_INFO, "")
        if (null == json || json.isEmpty()) {
            return null
        }
        mUserinfo = GsonUtil.gson.fromJson(json, UserInfoBean::class.java)
        return mUserinfo
    }

    fun saveUserinfo(userinfo: UserInfoBean?) {
        this.mUserinfo = userinfo
        val json: String = GsonUtil.gson.toJson(userinfo)
        sp.edit().putString(USER_INFO, json).apply()
    }

    fun isOneself(userId: Int): Boolean {
        try {
            // Uses the cached user if present, otherwise loads the stored one and caches it; any
            // exception during loading, such as malformed JSON, yields false.
            mUserinfo?.let {
                return it.userId == userId
            }
            val userinfo = getUserinfo()
            this.mUserinfo = userinfo
            return userinfo?.userId == userId
        } catch (e: Exception) {
            LogUtil.error(e.toString())
            return false
        }
    }

    /**
     * 退出登录
     */
    fun logOut() {
        // Clears the in-memory caches tied to the user; configinfo stays because the system config
        // it mirrors is kept in sys_sp.
        chargeSettingBodyBean = null
        userPrivacy = null
        authenticationList.clear()
        userBaseInfo = null
        mTokeninfo = null
        mUserinfo = null
        // Wipes every key in the app file, including policy agreement, teen mode, download info
        // and authentication data.
        getInstance().sp.edit().clear().apply()
        //清除融云的连接信息
        RongIMClient.getInstance().logout()
    }

    fun saveDownloadAPP(data: AppUpdatePOJO) {
        downloadAPP = data
        val charge: String = GsonUtil.gson.toJson(data)
        sp.edit().putString(DOWNLOAD_APP, charge).apply()
    }

    /**
     * Always reads preferences and ignores the downloadAPP field, so once removeDownloadAPPInfo
     * runs, this returns null.
     */
    fun getDownloadAPPInfo(): AppUpdatePOJO? {
        val app: String = sp.getString(DOWNLOAD_APP, "") ?: return null
        if (app.isEmpty()) {
            return null
        }
        downloadAPP = GsonUtil.gson.fromJson(app, AppUpdatePOJO::class.java)
        return downloadAPP
    }

    fun removeDownloadAPPInfo() {
        // Putting null with SharedPreferences.Editor removes the key.
        sp.edit().putString(DOWNLOAD_APP, null).apply()
    }

    fun saveAuthenticationInfo(dataList: List<CertStatusBean>) {
        // The list is replaced, not merged; an empty input is still written as "[]", which the
        // getter parses back to an empty list.
        authenticationList.clear()
        if (dataList.isNotEmpty()) {
            authenticationList.addAll(dataList)
        }
        val dataJson = GsonUtil.gson.toJson(dataList)
        sp.edit().putString(AUTHENTICATION, dataJson).apply()
    }

    fun getAuthenticationInfo(): List<CertStatusBean> {
        if (authenticationList.isEmpty()) {
            val listJson = sp.getString(AUTHENTICATION, "")
            if (listJson == null || listJson.isEmpty()) {
                return ArrayList<CertStatusBean>()
            } else {
                authenticationList.clear()
                val dataList: ArrayList<CertStatusBean> = GsonUtil.fromList(listJson)
                authenticationList.addAll(dataList)
            }
        }
        // Returns the internal list itself, so callers that modify it change the cached data until
        // the next save or logout.
        return authenticationList
    }

    fun saveConfig(configinfo: ConfigBean?) {
        this.configinfo = configinfo
        val config: String = GsonUtil.gson.toJson(configinfo)
        sys_sp.edit().putString(SYSTEM_CONFIG, config).apply()
    }

    fun getConfigInfo(): ConfigBean? {
        configinfo?.let {
            return it
        }
        // The "" default means a missing key gives an empty string here, and the method returns
        // null.
        val json = sys_sp.getString(SYSTEM_CONFIG, "")!!

        if (json.isEmpty()) {
            return null
        }
        configinfo = GsonUtil.gson.fromJson(json, ConfigBean::class.java)
        return configinfo
    }

    companion object {
        private var localCacheManager: LocalCacheManager? = null
        private const val SP_APP = "app_sp_cache"
        private const val SP_SYS = "sys_sp_cache"
        private fun getLocalCacheManager(): LocalCacheManager? {
            if (null == localCacheManager) {
                localCacheManager = LocalCacheManager()
            }
            return localCacheManager
        }

        /**
         * Goes through the synchronized getInstance, so Kotlin and Java callers share the same
         * instance.
         */
        val instance: LocalCacheManager @JvmName("instance") get() = getInstance()

        @Synchronized
        fun getInstance(): LocalCacheManager {
            return getLocalCacheManager()!!
        }

        fun isLogin(): Boolean {
            // Needs both a token object and stored user info; because getTokeninfo returns an
            // empty token when none is saved, the result usually depends on the user info.
            return getInstance().getTokeninfo() != null && getInstance().getUserinfo() != null
        }
    }
}
