/*
 * Static logging helpers that send text, or objects serialized to JSON by GsonUtil's log Gson, to
 * Logger at info or error level.
 */
package com.quadetec.nightcore.view.Util.log

import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.orhanobut.logger.Logger

class LogUtil {
    companion object {
        fun info(msg: String?) {
            // A null msg logs an empty string, as error() does.
            Logger.i(msg ?: "")
        }

        /**
         * Serializes any object through GsonUtil.getLogGson, so the output format follows that
         * Gson's settings; infoToGson(obj) does the same.
         */
        fun <T> info(obj: T) {
            Logger.i(GsonUtil.getLogGson().toJson(obj))
        }

        /**
         * The logged line is head, a colon, then the JSON, with no space between them.
         */
        fun <T> info(head: String, obj: T) {
            Logger.i(head + ":" +GsonUtil.getLogGson().toJson(obj))
        }

        /**
         * Expects a JSON string rather than an object, and passes it through GsonUtil.gsonFormat
         * before logging.
         */
        fun gsonToInfo(msg: String) {
            Logger.i(GsonUtil.gsonFormat(msg))
        }

        fun <T> infoToGson(obj: T) {
            Logger.i(GsonUtil.getLogGson().toJson(obj))
        }

        fun <T> infoToGson(head: String, obj: T) {
            Logger.i(head + ":" +GsonUtil.getLogGson().toJson(obj))
        }

        fun error(msg: String?) {
            Logger.e(msg ?: "")
        }

        fun <T> error(obj: T) {
            // As in the other generic overloads, a null obj is passed
            // to toJson.
            Logger.e(GsonUtil.getLogGson().toJson(obj))
        }

        fun <T> error(head: String, obj: T) {
            Logger.e(head + ":" +GsonUtil.getLogGson().toJson(obj))
        }

        fun <T> errorToGson(obj: T) {
            Logger.e(GsonUtil.getLogGson().toJson(obj))
        }

        fun <T> errorToGson(head: String, obj: T) {
            Logger.e(head + ":" +GsonUtil.getLogGson().toJson(obj))
        }
    }
}
