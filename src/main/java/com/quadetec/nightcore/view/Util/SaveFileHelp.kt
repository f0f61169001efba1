/*
 * Saves a bitmap into the device's shared image collection through MediaStore. saveImage picks the
 * route by API level: below 29 it hands the bitmap to insertImage. Otherwise it asks
 * createImagePathUri for a new image entry, writes the bitmap into it as PNG and sends broadcasts
 * for the saved Uri. createImagePathUri names the entry from the current time and picks external
 * or internal storage depending on whether external storage is mounted.
 */
package com.quadetec.nightcore.view.Util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.quadetec.nightcore.view.Util.log.LogUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class SaveFileHelp {
    val ALBUM_DIR = Environment.DIRECTORY_PICTURES

    fun saveImage(bitmap: Bitmap, mcontext: Context) {
        // The entry is created and written only in the branch for API 29 and up.
        // Below API 29 the bitmap goes through insertImage, titled with a random UUID.
        if (Build.VERSION.SDK_INT < 29) {
            val uuid = UUID.randomUUID().toString()
            val insertImage =
                MediaStore.Images.Media.insertImage(
                    mcontext.contentResolver,
                    bitmap,
                    uuid,
                    "app 保存的二维码"
                )
            // insertImage returns the new entry's Uri as a string, or null when the insert fails,
            // so only a success is logged.
            if (!TextUtils.isEmpty(insertImage)) {
                LogUtil.info("保存相册", insertImage)
            }
        } else {
            val saveUri: Uri = createImagePathUri(mcontext)
            // openOutputStream can return null, in which case the ?. call skips the write and no
            // broadcast is sent.
            val ou = mcontext.contentResolver.openOutputStream(saveUri)
            LogUtil.info(saveUri.toString())
            // use closes the stream after compress. compress returns true only when the bitmap was
            // written, which gates both broadcasts; the quality of 100 does not matter for
            // lossless PNG.
            if (ou?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } == true) {
                val intent = Intent()
                intent.data = saveUri
                mcontext.sendBroadcast(intent)
                mcontext.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        saveUri
                    )
                )
            }
        }

    }

    fun createImagePathUri(mcontext: Context): Uri {
        // This empty starting Uri is always replaced, since both branches below assign it.
        var imageFilePath = Uri.parse("")
        val status: String = Environment.getExternalStorageState()
        // 时间戳
        val timeFormatter = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
        val time = System.currentTimeMillis()
        // The display name follows yyyyMMdd_HHmmss with no extension, so two saves within the same
        // second get the same name.
        val imageName = timeFormatter.format(Date(time))
        // 保存的图片信息
        val values = ContentValues(3)
        values.put(
            MediaStore.Images.Media.DISPLAY_NAME,
            imageName
        )
        values.put(MediaStore.Images.Media.DATE_TAKEN, time)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        if (status == Environment.MEDIA_MOUNTED) { // 判断是否有SD卡
            // insert returns null if the provider refuses the entry, and !! then throws
            // NullPointerException instead of returning an unusable Uri.
            imageFilePath = mcontext.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )!! // 向系统申请保存图片的地址
        } else {
            imageFilePath = mcontext.contentResolver.insert(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                values
            )!!
        }
        return imageFilePath
    }
}
