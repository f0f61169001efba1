/*
 * Gson type token for decoding a JSON object into Map<String, String>.
 */
package com.quadetec.nightcore.view.activity.chat

import com.google.gson.reflect.TypeToken

class ExtraMapTypeToken : TypeToken<Map<String,String>>()
