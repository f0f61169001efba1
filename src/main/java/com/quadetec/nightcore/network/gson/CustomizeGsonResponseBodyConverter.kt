/*
 * Dismisses the loading dialog, reads the body once as a string, logs it, and parses that string
 * with the adapter supplied by CustomConverterFactory.
 */
package com.quadetec.nightcore.network.gson

import android.util.Log
import com.quadetec.nightcore.view.Util.AppManager
import com.quadetec.nightcore.view.dialog.Loading
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import kotlin.io.use

class CustomizeGsonResponseBodyConverter<T>(
    private val gson:Gson,
    private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {
        // The dismissal is posted through runOnUiThread because convert may run off the main
        // thread.
        AppManager.getInstance().currentActivity().runOnUiThread {
            Loading.dissDialog()
        }
        val response = value.string()
        val dataJson = JSONObject(response)
        val jsonObject: JSONObject = JSONObject(Gson().toJson(dataJson))
        val has = jsonObject.has("status")
        Log.e("ResponseBody", "" + response)
        // string() has already consumed the body, so use only closes it, and parsing reads the
        // saved string.
        return value.use {
            adapter.fromJson(response)
        }
    }
}
