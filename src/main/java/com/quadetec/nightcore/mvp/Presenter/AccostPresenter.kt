/*
 * Presenter for the strike-up feature. It sends list, delete and add requests to the AccostManager
 * singleton and passes each RequestObserver callback to the one view that the chosen constructor
 * stored. Adding an album or voice file takes two steps. First the file goes up through
 * UploadFileManager, and only a non-null returned string is then registered with addStrikeUpData
 * under the ALBUM or VOICE type. The safe calls skip callbacks meant for views that were never
 * supplied.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.AccostFirstView
import com.quadetec.nightcore.mvp.Interface.AccostView
import com.quadetec.nightcore.mvp.Interface.VoiceView
import com.quadetec.nightcore.mvp.Manager.AccostManager
import com.quadetec.nightcore.network.bean.AccostBean
import com.quadetec.nightcore.network.http.RequestObserver

class AccostPresenter {
    private var accostManager: AccostManager
    private var uploadFileManager: UploadFileManager
    /**
     * Each constructor sets exactly one of the three view fields; the other two stay null for the
     * life of the instance.
     */
    private var sfView: AccostFirstView? = null
    private var aView: AccostView? = null
    private var vView: VoiceView? = null

    /**
     * Type codes shared by the list query and the add call; for example, addAccostVoice registers
     * with 2 and addAccostAlbum with 3.
     */
    companion object {
        val TEXT = 1//文本
        val VOICE = 2//语音
        val ALBUM = 3//相册
    }

    constructor(sfView: AccostFirstView) {
        accostManager = AccostManager.instance()
        uploadFileManager = UploadFileManager.getIntance()
        this.sfView = sfView
    }

    constructor(aView: AccostView) {
        accostManager = AccostManager.instance()
        uploadFileManager = UploadFileManager.getIntance()
        this.aView = aView
    }

    constructor(vView: VoiceView) {
        accostManager = AccostManager.instance()
        uploadFileManager = UploadFileManager.getIntance()
        this.vView = vView
    }

    /**
     * 获取搭讪列表
     * */
    fun getAccostData(type: Int) {
        // A null list is replaced by an empty ArrayList, so RefreshData always receives a list;
        // onFail and onError report the message the same way.
        accostManager.getStrikeUp(type, object : RequestObserver<List<AccostBean>>() {
            override fun onSuccess(result: List<AccostBean>?) {
                aView?.RefreshData(result ?: ArrayList())
            }

            override fun onFail(msg: String) {
                aView?.onFail(msg)
            }

            override fun onError(msg: String) {
                aView?.onFail(msg)
            }
        })
    }

    /**
     * 删除
     * @param id
     * */
    fun removeAccostData(id: Int) {
        accostManager.removeStrikeUp(id, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                // The response string is ignored, and the view gets a fixed success text instead.
                aView?.deleteResult("删除成功")
            }

            override fun onFail(msg: String) {
                aView?.onFail(msg)
            }

            override fun onError(msg: String) {
                aView?.onFail(msg)
            }
        })
    }

    /**
     * 上传相册文件并根据相册的url上传接口
     * @param content
     * */
    fun addAccostAlbum(content: String) {
        // Step one uploads the file. Step two, addStrikeUpData, starts only inside the upload's
        // onSuccess, so registration never begins before the upload has returned a string.
        uploadAccostAlbum(content, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                if (result != null) {
                    addStrikeUpData(ALBUM, result, object : RequestObserver<String>() {
                        override fun onSuccess(results: String?) {
                            // Passes result, the string from the upload step; results, the
                            // registration response, is not used.
                            aView?.uploadResult(result)
                        }

                        override fun onFail(msg: String) {
                            aView?.onFail(msg)
                        }

                        override fun onError(msg: String) {
                            aView?.onFail(msg)
                        }
                    })
                } else {
                    // If the upload succeeds but returns a null body, it counts as a failure and
                    // the chain stops before registration.
                    aView?.onFail("上传失败")
                }
            }

            override fun onFail(msg: String) {
                aView?.onFail(msg)
            }

            override fun onError(msg: String) {
                aView?.onFail(msg)
            }
        })
    }

    /**
     * 上传语音文件并根据语音的url上传接口
     * @param content
     * */
    fun addAccostVoice(content: String) {
        // Works like addAccostAlbum, but uses the voice upload and the VOICE type and reports to
        // vView; its success callback carries no data.
        uploadAccostVoice(content, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                if (result != null) {
                    addStrikeUpData(VOICE, result, object : RequestObserver<String>() {
                        override fun onSuccess(results: String?) {
                            vView?.uploadAccostVoiceSuccesss()
                        }

                        override fun onFail(msg: String) {
                            vView?.onFail(msg)
                        }

                        override fun onError(msg: String) {
                            vView?.onFail(msg)
                        }
                    })
                } else {
                    vView?.onFail("上传失败")
                }
            }

            override fun onFail(msg: String) {
                vView?.onFail(msg)
            }

            override fun onError(msg: String) {
                vView?.onFail(msg)
            }
        })
    }

    /**
     * 上传相册文件
     * @param content
     * */
    fun uploadAccostAlbum(content: String, observer: RequestObserver<String>) {
        // 4 is the upload type code for this image upload; the voice upload uses 12 through a
        // different UploadFileManager method.
        uploadFileManager.uploadImaeFile(4, content, observer)//上传类型
    }

    /**
     * 上传语音
     * */
    fun uploadAccostVoice(content: String, observer: RequestObserver<String>) {
        uploadFileManager.uploadFile(12, content, observer)//上传类型
    }

    /**
     * 上传语音或相册
     * @param type 2：语音  3：相册
     * */
    fun addStrikeUpData(type: Int, fileUrl: String, observer: RequestObserver<String>) {
        // Only forwards the request; the caller's observer decides which view hears the outcome.
        accostManager.addStrikeUp(type, fileUrl, observer)
    }

    /**
     * 查询语音和相册是否已上传
     * */
    fun getStrikeUpInfo() {
        // Sends two independent requests, VOICE first and then ALBUM. Nothing here orders their
        // callbacks. Each success updates its own view slot, and a failure from either goes to the
        // same onFail.
        accostManager.getStrikeUp(VOICE, object : RequestObserver<List<AccostBean>>() {
            override fun onSuccess(result: List<AccostBean>?) {
                // A null list calls nothing on the view. A non-empty list reports as recorded, and
                // an empty list as not recorded.
                result?.let {
                    if (result.isNotEmpty()) {
                        sfView?.onAudioResult("已录制")
                    } else {
                        sfView?.onAudioResult("未录制")
                    }
                }
            }

            override fun onFail(msg: String) {
                sfView?.onFail(msg)
            }

            override fun onError(msg: String) {
                sfView?.onFail(msg)
            }

        })
        accostManager.getStrikeUp(ALBUM, object : RequestObserver<List<AccostBean>>() {
            override fun onSuccess(result: List<AccostBean>?) {
                result?.let {
                    if (result.isNotEmpty()) {
                        sfView?.onAlbumResult("已上传")
                    } else {
                        sfView?.onAlbumResult("未上传")
                    }
                }
            }

            override fun onFail(msg: String) {
                sfView?.onFail(msg)
            }

            override fun onError(msg: String) {
                sfView?.onFail(msg)
            }

        })
    }
}
