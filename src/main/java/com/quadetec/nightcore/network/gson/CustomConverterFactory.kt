/*
 * Gives Retrofit response-body converters that parse with one Gson instance. For each requested
 * type, it looks up that type's TypeAdapter and wraps it in CustomizeGsonResponseBodyConverter.
 */
package com.quadetec.nightcore.network.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class CustomConverterFactory private constructor(private val gson:Gson?) :
    Converter.Factory(){

    init {
        // The constructor is private, so create is the only way in, and it always passes a
        // non-null Gson.
        if (gson == null) throw NullPointerException("gson == null")
    }

    companion object{
        @JvmOverloads
        fun create(gson: Gson = Gson()): CustomConverterFactory{
            return CustomConverterFactory(gson)
        }
    }

    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *>?{
        // This never returns null, so Retrofit uses this factory for every response type it asks
        // about; a null type throws here.
        val adapter: TypeAdapter<*> = gson!!.getAdapter(TypeToken.get(type!!))
        return CustomizeGsonResponseBodyConverter(gson,adapter)
    }
}
