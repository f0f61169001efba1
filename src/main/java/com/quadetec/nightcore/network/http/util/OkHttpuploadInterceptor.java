/*
 * Upload variant of the logging interceptor: it adds the same token, version, device and location
 * headers, forwards the request and logs the response. It leaves the request body unread, so file
 * content is neither consumed nor printed. The response body is buffered in full and read through
 * a clone, so callers still get the whole body; status 200 is logged as info, other codes as
 * errors.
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
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * #文件上传拦截器
 */
public class OkHttpuploadInterceptor implements Interceptor{
	private final Charset UTF8 = Charset.forName("UTF-8");

	@Override
	public Response intercept(Chain chain) throws IOException{
		// Null token becomes an empty value, since OkHttp refuses null header values.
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

		Request     request = builder.build();
		// token 不写入日志
		String header  = GsonUtil.Companion.getGson().toJson(request.headers().newBuilder().set("token", "***").build());

		Response response = chain.proceed(request);
		ResponseBody responseBody = response.body();
		BufferedSource source = null;

		source = responseBody.source();
		// Loads the full response body into the source buffer before it is copied for the log.
		source.request(Long.MAX_VALUE);
		Buffer buffer  = source.getBuffer();
		Charset charset = UTF8;
		MediaType contentType = responseBody.contentType();
		if (contentType != null) {
			try {
				charset = contentType.charset(UTF8);
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
		String bodyStrRespon = buffer.clone().readString(charset);
		bodyStrRespon = bodyStrRespon == "" ? "无响应Body" : bodyStrRespon;

		String url         = GsonUtil.Companion.getGson().toJson(response.request().url());

		// A fixed placeholder stands where the request body would be.
		String responseMsg = "{\"Response\":{\"code\":" + response.code() + ",\"method\":\" " + request.method() + "\",\"请求url\":" + url + ",\"请求头\":" + header + ",\"请求参数\": 文件体不显示,\"响应body\":" + bodyStrRespon + "}}";
		if (response.code() == 200) {
			LogUtil.Companion.gsonToInfo(responseMsg);
		} else {
			LogUtil.Companion.error(responseMsg);
		}
		return response;
	}
}
