/*
 * Connects the image picker to the album fragment: on a pick it shows a loading dialog and passes
 * the file path to the fragment's presenter. The fragment's uploadResult or onFail then sets that
 * dialog's message and calls delayDissDialog on it.
 */
package com.quadetec.nightcore.view.fragment.setting.accost

import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.dialog.Loading

// Uploads the first picked image to the accost album.
class AlbumImageResultListener(source: AccostAlbumFragment) : PicetureUtil.OnFileSelectorResultListener {

    private val fragment: AccostAlbumFragment = source

    override fun onResult(result: MutableList<String>?) {
        var file = result?.get(0)
        file?.let {
            Loading.loadingDialog(fragment.requireActivity(), "正在上传图片")
            fragment.accostPresenter.addAccostAlbum(it)
        }

    }

    override fun onCancel() {
    }
}
