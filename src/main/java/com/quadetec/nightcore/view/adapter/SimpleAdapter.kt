/*
 * Fills a banner view's pages from CustomBean items, setting each bean's image resource on the
 * banner_image view inside item_user_info_banner_viewpager.
 */
package com.quadetec.nightcore.view.adapter

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CustomBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class SimpleAdapter : BaseBannerAdapter<CustomBean>() {
    override fun bindData(
        holder: BaseViewHolder<CustomBean>?,
        data: CustomBean?,
        position: Int,
        pageSize: Int
    ) {
        // A null holder skips binding, while a null data throws because of the `!!`.
        holder?.setImageResource(R.id.banner_image, data!!.imageRes)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_user_info_banner_viewpager
    }
}
