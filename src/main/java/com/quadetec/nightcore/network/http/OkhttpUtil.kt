package com.quadetec.nightcore.network.http

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quadetec.nightcore.network.bean.BaiduFacelivenessResultBean
import com.quadetec.nightcore.network.bean.WXTokenBean
import com.quadetec.nightcore.network.bean.WXUserInfoBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Calls the outside services that the app talks to itself: WeChat's sign-in (the OAuth code for a
 * token, then the user's info) and Baidu's face-liveness check of a recorded video. Like the app's
 * own server, their hosts follow the nightcore.server setting. Results come on the main thread:
 * onSuccess with the answer, onFail with the service's refusal, onError when it can't be reached or
 * read.
 */
class OkhttpUtil private constructor() {

    interface OnRequestResult<T> {
        fun onSuccess(data: T)
        fun onFail(msg: String)
        fun onError(msg: String)
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** WeChat: the code of an authorization for the access token and the user's openid. */
    fun asynRequestWeiXinUserOpenId(code: String, result: OnRequestResult<WXTokenBean>) {
        val url = (WEIXIN_HOST + "sns/oauth2/access_token").toHttpUrl().newBuilder()
            .addQueryParameter("appid", WX_APP_ID)
            .addQueryParameter("secret", WX_APP_SECRET)
            .addQueryParameter("code", code)
            .addQueryParameter("grant_type", "authorization_code")
            .build()
        request(Request.Builder().url(url).build(), WXTokenBean::class.java, result, ::weixinRefusal)
    }

    /** WeChat: the signed-in user's nickname, sex and head image. */
    fun asynRequestWeiXinUserInfo(access_token: String?, openid: String?, result: OnRequestResult<WXUserInfoBean>) {
        val url = (WEIXIN_HOST + "sns/userinfo").toHttpUrl().newBuilder()
            .addQueryParameter("access_token", access_token ?: "")
            .addQueryParameter("openid", openid ?: "")
            .build()
        request(Request.Builder().url(url).build(), WXUserInfoBean::class.java, result, ::weixinRefusal)
    }

    /** Baidu: the liveness of the face in the video file at videoUrl, sent as base64. */
    fun asynRequestBaiduFaceliveness(token: String, videoUrl: String, result: OnRequestResult<BaiduFacelivenessResultBean>) {
        thread {
            val video = try {
                Base64.encodeToString(File(videoUrl).readBytes(), Base64.NO_WRAP)
            } catch (e: IOException) {
                mainHandler.post { result.onError(e.message ?: "视频读取失败") }
                return@thread
            }
            val url = (BAIDU_HOST + "rest/2.0/face/v1/faceliveness/verify").toHttpUrl().newBuilder()
                .addQueryParameter("access_token", token)
                .build()
            val body = FormBody.Builder().add("video_base64", video).build()
            request(Request.Builder().url(url).post(body).build(), BaiduFacelivenessResultBean::class.java, result) {
                if (it.has("err_no") && it.get("err_no").asInt != 0) it.get("err_msg")?.asString ?: "认证失败" else null
            }
        }
    }

    /** WeChat answers a refusal with an errcode and errmsg in place of the data. */
    private fun weixinRefusal(answer: JsonObject): String? =
        if (answer.has("errcode") && answer.get("errcode").asInt != 0) answer.get("errmsg")?.asString ?: "微信授权失败" else null

    private fun <T> request(request: Request, type: Class<T>, result: OnRequestResult<T>, refusal: (JsonObject) -> String?) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { result.onError(e.message ?: "网络异常") }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val answer = JsonParser.parseString(response.body?.string() ?: "").asJsonObject
                    val refused = refusal(answer)
                    val data = gson.fromJson(answer, type)
                    mainHandler.post { if (refused != null) result.onFail(refused) else result.onSuccess(data) }
                } catch (e: IOException) {
                    mainHandler.post { result.onError(e.message ?: "网络异常") }
                } catch (e: RuntimeException) {
                    mainHandler.post { result.onError("数据解析出错") }
                } finally {
                    response.close()
                }
            }
        })
    }

    companion object {
        private val WEIXIN_HOST = System.getProperty("nightcore.server", "https://api.weixin.qq.com/")
        private val BAIDU_HOST = System.getProperty("nightcore.server", "https://aip.baidubce.com/")
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        private const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"
        private val instance by lazy { OkhttpUtil() }

        @JvmStatic
        fun getInstence(): OkhttpUtil = instance
    }
}
