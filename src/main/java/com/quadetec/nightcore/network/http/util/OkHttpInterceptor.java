/*
 * Adds token, app-version, device and location headers to each request, forwards it, and logs one
 * JSON-shaped summary of method, URL, headers with the token masked, and request and response
 * bodies. Status 200 goes to LogUtil.gsonToInfo, any other code to LogUtil.error. The response
 * body is read only through a buffer clone, so the returned response keeps its unread body.
 */
package com.quadetec.nightcore.network.http.util;

import android.os.Build;

import com.quadetec.nightcore.MyApplication;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.Util.UtilInfo;
import com.quadetec.nightcore.view.Util.gson.GsonUtil;
import com.quadetec.nightcore.view.Util.log.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 拦截器输出日志，请求，url
 */
public class OkHttpInterceptor implements Interceptor{
	private final Charset UTF8 = Charset.forName("UTF-8");

	@Override
	public Response intercept(Chain chain) throws IOException{
		// A missing token is sent as an empty value because OkHttp's addHeader rejects null
		// values.
		String token = LocalCacheManager.Companion.getInstance().getTokeninfo().getToken();
		Request.Builder builder = chain.request().newBuilder()
				.addHeader("token", token == null ? "" : token)
				.addHeader("version", UtilInfo.getVersion())
				.addHeader("platform", Build.BRAND)
				.addHeader("os", "Android")
				.addHeader("brand", Build.BRAND)
				.addHeader("device", Build.MODEL)
				.addHeader("lng", MyApplication.getInstance().getLng())
				.addHeader("lat", MyApplication.getInstance().getLat());

		Request       request       = builder.build();
		RequestBody   requestBody   = request.body();

		String bodyStr = "";
		if (requestBody != null) {
			// The body is written into a scratch Buffer to read it as text, in the charset from
			// its content type or UTF-8 when none is declared.
			Buffer    buffer    = new Buffer();
			requestBody.writeTo(buffer);
			Charset charset = UTF8;
			MediaType contentType = requestBody.contentType();
			if (contentType != null) {
				charset = contentType.charset(UTF8);
			}
			bodyStr = buffer.readString(charset);
		}

		// token 不写入日志
		String header = GsonUtil.Companion.getGson().toJson(request.headers().newBuilder().set("token", "***").build());
		bodyStr = bodyStr == "" ? "无参数" : bodyStr;
		Response response = chain.proceed(request);

		ResponseBody responseBody = response.body();
		BufferedSource source     = responseBody.source();

		// Requesting Long.MAX_VALUE bytes makes the source load the whole body into its buffer,
		// stopping at end of stream.
		source.request(Long.MAX_VALUE);
		Buffer buffer = source.getBuffer();

		Charset charset = UTF8;
		MediaType contentType = responseBody.contentType();
		if (contentType != null) {
			try {
				charset = contentType.charset(UTF8);
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}

		// Reading a clone leaves the source buffer full for whoever consumes the returned
		// response.
		String bodyStrRespon = buffer.clone().readString(charset);
		bodyStrRespon = bodyStrRespon == "" ? "无响应Body" : bodyStrRespon;
		String url         = GsonUtil.Companion.getGson().toJson(response.request().url());
		String responseMsg = "{\"Response\":{\"code\":" + response.code() + ",\"method\":\" " + request.method() + "\",\"请求url\":" + url + ",\"请求头\":" + header + ",\"请求参数\":" + bodyStr + ",\"响应body\":" + bodyStrRespon + "}}";
		if (response.code() == 200) {
			LogUtil.Companion.gsonToInfo(responseMsg);
		} else {
			LogUtil.Companion.error(responseMsg);
		}
		return response;
	}
}
