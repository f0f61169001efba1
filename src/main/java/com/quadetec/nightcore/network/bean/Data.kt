/*
 * Bundles error status, format, image and OCR results, session id and warnings.
 */
package com.quadetec.nightcore.network.bean

data class Data(
    val errorcode: Int,
    val errormsg: String,
    val format: Int,
    val image_result: ImageResult,
    val ocr_result: OcrResult,
    val session_id: String,
    val warnmsg: List<Any>
)
