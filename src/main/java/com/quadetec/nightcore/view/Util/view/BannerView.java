/*
 * Fills a ConvenientBanner with one page per BannerList item, with page dots hidden. Each page is
 * a center-cropped image with rounded corners, loaded from the item's URL through Glide.
 */
package com.quadetec.nightcore.view.Util.view;

import android.content.Context;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.quadetec.nightcore.network.bean.BannerList;

import java.util.List;

public class BannerView {

    public static void setCourseBannerd(ConvenientBanner banner,List<BannerList> mList) {

        banner.setPointViewVisible(false);
        // The banner calls this creator for each page holder it needs, then passes each list item
        // to that holder's UpdateUI.
        banner.setPages(new CBViewHolderCreator<CourseLoadHolder>() {
            @Override
            public CourseLoadHolder createHolder() {
                return new CourseLoadHolder();
            }
        }, mList);

    }

    public static class CourseLoadHolder implements Holder<BannerList> {

        /**
         * Set by createView and reused by UpdateUI, so each holder loads only into the view it
         * created itself.
         */
        public RadiusImageWidget image_lv;

        @Override
        public ImageView createView(Context context) {
            image_lv = new RadiusImageWidget(context);
            image_lv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // All four corners are rounded by 3 dp.
            image_lv.setCornerRadiiDP(3,3, 3, 3);
            return image_lv;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerList data) {

            // A null or empty URL returns early, so the view keeps whatever it already showed and
            // Glide is never called.
            if (data.getImgUrl() == null || data.getImgUrl().equals("")) {

                return;
            }

            Glide.with(context)
                    .load(data.getImgUrl())
                    .into(image_lv);

        }
    }
}
