/*
 * Builds and caches two RetrofitApi clients for one server, a regular one and an upload one, which
 * differ only in the OkHttp interceptor they attach. Callers reach the single RetrofitUtil through
 * instance() and then call getRetrofitApi or getUploadRetrofitApi. Each getter builds its client
 * on first use through initRetrofit and the matching OkHttpClient builder. Both clients share the
 * same timeout settings and the same creation lock.
 */
package com.quadetec.nightcore.network.http

import com.quadetec.nightcore.network.http.util.OkHttpInterceptor
import com.quadetec.nightcore.network.http.util.OkHttpuploadInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitUtil private constructor() {

    /**
     * All timeouts are in seconds, because both client builders pass TimeUnit.SECONDS.
     */
    private val CONNECT_TIME_OUT = 30L //连接超时
    private val WRITE_TIME_OUT = 60L
    private val READ_TIME_OUT = 60L //读取超时
    /**
     * Caps the whole call, including connect, write and read together, so a request can stop at
     * 120 s even when each phase stays within its own limit.
     */
    private val CALL_TIME_OUT = 120L //请求超时
    private val PING_TIME_OUT = 10L //心跳间隔

    /**
     * Volatile so a client written inside the lock is visible to threads doing the unlocked null
     * check.
     */
    @Volatile
    private var retrofitApi: RetrofitApi? = null
    @Volatile
    private var uploadRetrofitApi: RetrofitApi? = null
    /**
     * With retryOnConnectionFailure(false), a failed connection is not retried silently, and the
     * error goes straight to the caller.
     */
    private fun getOkhttpClient(): OkHttpClient = OkHttpClient().newBuilder()
        .addInterceptor(OkHttpInterceptor())
        .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
        .callTimeout(CALL_TIME_OUT, TimeUnit.SECONDS) //请求超时
        .pingInterval(PING_TIME_OUT, TimeUnit.SECONDS) //心跳间隔
        .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()!!

    private fun getOkhttpUploadClient(): OkHttpClient = OkHttpClient().newBuilder()
        .addInterceptor(OkHttpuploadInterceptor())
        .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
        .callTimeout(CALL_TIME_OUT, TimeUnit.SECONDS) //请求超时
        .pingInterval(PING_TIME_OUT, TimeUnit.SECONDS) //心跳间隔
        .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()!!

    /**
     * The base URL comes from the nightcore.server system property, or the built-in address if the
     * property is not set, and Retrofit requires it to end with a slash. The RxJava3 adapter lets
     * interface methods return Rx types, and Gson converts the bodies.
     */
    private fun initRetrofit(isUpload: Boolean): Retrofit {
        return if (isUpload)
            Retrofit.Builder()
                .baseUrl(System.getProperty("nightcore.server", "https://api.service.example/"))
                .client(getOkhttpUploadClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        else
            Retrofit.Builder()
                .baseUrl(System.getProperty("nightcore.server", "https://api.service.example/"))
                .client(getOkhttpClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * Built once, on first use, then reused. The lock on Request::class.java is shared with
     * getUploadRetrofitApi, so the two never initialize at once.
     */
    fun getRetrofitApi(): RetrofitApi? {
        if (retrofitApi == null) {
            synchronized(Request::class.java) {
                if (retrofitApi == null) {
                    retrofitApi = initRetrofit(false).create(RetrofitApi::class.java)
                }
            }
        }
        return retrofitApi
    }

    fun getUploadRetrofitApi(): RetrofitApi? {
        if (uploadRetrofitApi == null) {
            synchronized(Request::class.java) {
                if (uploadRetrofitApi == null) {
                    uploadRetrofitApi = initRetrofit(true).create(RetrofitApi::class.java)
                }
            }
        }
        return uploadRetrofitApi
    }

    companion object {
        /**
         * Created on first read of retrofitUtil, and that getter is private, so creation only
         * happens inside the synchronized instance().
         */
        private var instance: RetrofitUtil? = null
        private val retrofitUtil: RetrofitUtil
            get() {
                if (instance == null) {
                    instance = RetrofitUtil()
                }
                return instance!!
            }

        @Synchronized
        fun instance(): RetrofitUtil {
            return retrofitUtil
        }
    }
}
