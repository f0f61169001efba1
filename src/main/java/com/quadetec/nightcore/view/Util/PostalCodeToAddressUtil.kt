/*
 * Turns comma-separated region codes into Chinese place names by matching them against a tree of
 * provinces, cities and areas. Each lookup calls getAddressJson, which reads the bundled
 * china_address.json asset and parses it with Gson into a list of Provinces, so the file is read
 * and parsed again on every call. toCity returns a single name, while toAddress joins the matched
 * names with hyphens. Both stop at the first level with no match and keep what they built so far.
 * The companion holds one lazily created instance.
 */
package com.quadetec.nightcore.view.Util

import com.quadetec.nightcore.MyApplication
import com.quadetec.nightcore.network.bean.Provinces
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class PostalCodeToAddressUtil {

    companion object {

        /**
         * The getter creates the instance on first read, and the private setter means only that
         * getter assigns it.
         */
        var instantce: PostalCodeToAddressUtil? = null
            get() {
                if (field == null) {
                    field = PostalCodeToAddressUtil()
                }
                return field
            }
            private set

        @Synchronized
        fun instantce(): PostalCodeToAddressUtil {
            return instantce!!
        }
    }

    /**
     * 邮政编码转汉字
     */
    fun toCity(code: String): String? {
        // Empty input yields null, while a code that matches nothing yields an empty string.
        if (code.length == 0)
            return null
        var path = ""
        // The first comma-separated part names the province, the second the city in it.
        if (code.contains(",")) {
            // For an input such as "440000,440100", the province with code 440000 is found, then
            // its city 440100, and only the city name is returned. Any parts after the second are
            // ignored.
            val codeArray = code.split(",")
            val cityCode = codeArray[1]
            val addressJson = getAddressJson()!!
            for (provinces in addressJson) {
                if (provinces.getCode() == codeArray[0]) {
                    if (provinces.getCityList() == null)
                        break
                    for (city in provinces.getCityList()!!) {
                        if (city.getCode() == cityCode) {
                            path = city.getName().toString()
                            break
                        }
                    }
                    break
                }
            }
        } else {
            // Without a comma, the same whole code is compared at each level in turn. Each deeper
            // match overwrites path, so the result is the deepest of province, city or area whose
            // code equals the input.
            val cityCode = code
            val addressJson = getAddressJson()!!
            for (provinces in addressJson) {
                if (provinces.getCode() == cityCode) {
                    path = provinces.getName().toString()
                    if (provinces.getCityList() == null)
                        break
                    for (city in provinces.getCityList()!!) {
                        if (city.getCode() == cityCode) {
                            path = city.getName().toString()
                            if (city.getAreaList() != null) {
                                for (county in city.getAreaList()!!) {
                                    if (county.getCode() == cityCode) {
                                        path = county.getName().toString()
                                        break
                                    }
                                }
                            }
                            break
                        }
                    }
                    // Only the first province with a matching code is searched, and this break
                    // stops there even when no city matched.
                    break
                }
            }
        }
        return path
    }

    /**
     * 邮政编码转汉字
     */
    fun toAddress(code: String): String {
        // Parts are read only as deep as the matching reaches, so a short code fails with an index
        // error only once that level is compared. For example, "P,C,A" gives "Province-City-Area",
        // and if C matches no city the result is just the province name.
        val codeArray = code.split(",")
        var path = ""
        val addressJson = getAddressJson()!!
        for (provinces in addressJson) {
            if (provinces.getCode() == codeArray[0]) {
                path += provinces.getName()
                if (provinces.getCityList() == null)
                    break
                for (city in provinces.getCityList()!!) {
                    if (city.getCode() == codeArray[1]) {
                        path += "-" + city.getName()
                        if (city.getAreaList() != null) {
                            for (county in city.getAreaList()!!) {
                                if (county.getCode() == codeArray[2]) {
                                    path += "-" + county.getName()
                                    break
                                }
                            }
                        }
                        break
                    }
                }
                break
            }
        }
        return path
    }

    /**
     * Reads the whole asset into one string and deserializes it. On IOException the trace is
     * printed and whatever was read is still handed to Gson.
     */
    fun getAddressJson(): ArrayList<Provinces>? {
        val stringBuffer = StringBuffer()
        val assetManager = MyApplication.getInstance().assets
        var bf: BufferedReader? = null
        try {
            bf = BufferedReader(InputStreamReader(assetManager.open("china_address.json")))
            var line: String? = ""
            // apply stores each line in line before the null check, so the loop ends at end of
            // stream. Line breaks are dropped, which JSON does not need between tokens.
            while ((bf.readLine().apply { line = this }) != null) {
                stringBuffer.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Closing in finally releases the asset stream whether or not reading failed.
                bf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val gson = stringBuffer.toString()
        // The anonymous TypeToken subclass keeps the generic ArrayList<Provinces> type that
        // erasure would otherwise lose, so Gson builds Provinces items.
        val type = object : TypeToken<ArrayList<Provinces>>() {}.type
        return GsonUtil.gson.fromJson<ArrayList<Provinces>>(gson, type)
    }


}
