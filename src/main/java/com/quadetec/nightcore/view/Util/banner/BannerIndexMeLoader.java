/*
 * Banner image loader for BannerBen slides: it builds the x600 URL from the slide's image URL,
 * logs it and hands the load to GlideUtil.
 */
package com.quadetec.nightcore.view.Util.banner;

import android.content.Context;
import android.widget.ImageView;

import com.quadetec.nightcore.network.bean.BannerBen;
import com.quadetec.nightcore.view.Util.glide.GlideUtil;
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp;
import com.quadetec.nightcore.view.Util.log.LogUtil;
import com.youth.banner.loader.ImageLoader;

public class BannerIndexMeLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner must be fed BannerBen items, otherwise this cast throws ClassCastException.
        BannerBen banner = (BannerBen) path;
        String imageUrl = ImageUrlHelp.Companion.x600(banner.getImgUrl());
        LogUtil.Companion.info("banner",imageUrl);
        GlideUtil.LoadImage(context,imageUrl,imageView);
    }
}
