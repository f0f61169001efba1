/*
 * Forwards image, generic file and video uploads to the source returned by SourceFactory.create(),
 * fetched anew on every call. The caller's observer receives the result. A single shared instance
 * is created lazily by the companion's instance getter.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class UploadFileManager {
    fun uploadImaeFile(type: Int,filePath: String,observer: RequestObserver<String>){
        SourceFactory.create().uploadImageFile(type,filePath,observer)
    }

    fun uploadFile(type: Int,filePath: String,observer: RequestObserver<String>){
        SourceFactory.create().uploadFile(type,filePath,observer)
    }

    fun uploadVideo(type: Int,filePath: String,observer: RequestObserver<String>){
        SourceFactory.create().uploadVideoFile(type,filePath,observer)
    }


    companion object {
        /**
         * The getter builds the object on first read and returns that same object afterwards, so
         * the value is never null when read.
         */
        var instance: UploadFileManager? = null
            get() {
                if (field == null) {
                    field = UploadFileManager()
                }
                return field
            }
            private set
        @Synchronized
        fun getIntance(): UploadFileManager{
            // Reads instance through its getter, which has already created the object if needed.
            return instance!!
        }
    }

}
