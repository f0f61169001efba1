/*
 * Hands out Gson instances built from one shared GsonBuilder, plus helpers that parse JSON text,
 * read a JSON array into an ArrayList and re-print JSON with indentation. Each call builds a fresh
 * Gson, so settings added to gsonBuilder affect every instance created afterwards.
 */
package com.quadetec.nightcore.view.Util.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

class GsonUtil {
    companion object{

        @JvmField
        val gsonBuilder: GsonBuilder  = GsonBuilder()

        /**
         * setPrettyPrinting and disableHtmlEscaping apply to a copy of the shared builder only;
         * getGson and fromList keep the shared builder's settings.
         */
        @Synchronized
        fun getLogGson(): Gson {
            return gsonBuilder.create().newBuilder().setPrettyPrinting().disableHtmlEscaping()
                .create()
        }

        val gson: Gson @JvmName("gson") get() = getGson()

        fun getGson(): Gson {
            return gsonBuilder.create()
        }

        fun getJsonParser(json:String): JsonElement {
            return JsonParser.parseString(json)
        }

        /**
         * The anonymous TypeToken subclass captures ArrayList<T> with the reified T, so the
         * elements are built as T.
         */
        inline fun <reified T> fromList(gson:String?): ArrayList<T> {
            return  gsonBuilder.create().fromJson(
                gson,
                object : TypeToken<ArrayList<T>?>(){}.type
            )
        }

        /**
         * JsonParser.parseString throws JsonSyntaxException when the text is not valid JSON.
         */
        fun gsonFormat(gson:String):String{
            return  getLogGson().toJson(JsonParser.parseString(gson))
        }

    }
}
