/*
 * Banner image loader for AlbumBean slides: entries with sort 0 are loaded as animated GIFs from
 * the video-helper URL, and every other entry loads as a static image from the x600 URL.
 */
package com.quadetec.nightcore.view.Util.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadetec.nightcore.network.bean.AlbumBean;
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp;
import com.quadetec.nightcore.view.Util.httpsUtil.VideoUrlHepler;
import com.quadetec.nightcore.view.Util.log.LogUtil;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner must be fed AlbumBean items, otherwise this cast throws ClassCastException.
        AlbumBean data = (AlbumBean) path;
        if (data.getSort() == 0) {
            String imageGifUrl = VideoUrlHepler.Companion.toUrl(data.getUrl());
            LogUtil.Companion.info("Gift",imageGifUrl);
            Glide.with(context).asGif().load(imageGifUrl).into(imageView);
            // Returning here keeps the static load below from replacing the GIF in the same view.
            return;
        }
        String imageUrl = ImageUrlHelp.Companion.x600(data.getUrl());
        Glide.with(context).load(imageUrl).into(imageView);
    }


}
