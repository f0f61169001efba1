/*
 * Static helpers that load images with Glide into image views. Paths passed to LoadImage are first
 * rewritten by ImageUrlHelp.Companion.x600 before loading. The overload is chosen by the static
 * type of the view argument, so a RoundImageView passed as a plain ImageView takes the first
 * LoadImage.
 */
package com.quadetec.nightcore.view.Util.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.view.Util.DipPxUtil;
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp;

import org.raphets.roundimageview.RoundImageView;

public class GlideUtil {

    public static void roundImage(Context context,String imgurl,float dip,ImageView imgView){
        // Center crop runs before the corner rounding, so corners are cut on the cropped image;
        // the radius is dip converted to pixels.
        Glide.with(context).load(imgurl).apply(new  RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(DipPxUtil.dip2px(context,dip)))).into(imgView);
    }


    public static void LoadImage(Context mContext,String imgPath, ImageView view){

        String imageUrl = ImageUrlHelp.Companion.x600(imgPath);
        Glide.with(mContext).load(imageUrl).into(view);

    }

    public static void LoadImage(Context mContext,String imgPath, RoundImageView view){
        // An empty or null path starts no load and leaves the view's current image; a failed load
        // shows the default avatar error image.
        if(!TextUtils.isEmpty(imgPath)){
            String imageUrl = ImageUrlHelp.Companion.x600(imgPath);

            Glide.with(mContext).load(imageUrl).error(R.mipmap.avatar_error_default).into(view);
        }

    }


}
