/*
 * Keeps a static tree of Baidu beauty filter options and saves and restores each option's state
 * across runs. The static block builds four top-level groups of styles, some of which open a
 * second-level list that starts with a back entry. traverseStyle walks that tree in list order and
 * passes every leaf style to a callback, skipping back entries. save and recover both go through
 * this walk, so they visit the same styles. save stores each style's dump() under its id through
 * SharedPreferenceHelper, and recover reads that map back and hands each matching JSON object to
 * the style's recover.
 */
package com.quadetec.nightcore.view.Util.beauty;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ar.filter.FilterParam;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.view.activity.setting.SetBdBeautyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the list is filled once when the class is first loaded, so any
 * caller of traverseStyle, save or recover sees the full tree.
 */
public class BdBeautySettingManager {
    /**
     * 以map的形式将所有控件保存到sp中
     *
     * @param context
     */
    public static void save(Context context) {
        // Keys are style ids; if two visited styles returned the same id, the later one would
        // overwrite the earlier entry.
        Map<String, String> toSave = new HashMap<>();
        // Only leaf styles reach addToSave, so a category entry that owns a second-level list adds
        // no key of its own.
        traverseStyle((style) -> {
            addToSave(toSave, style);
        });
        Log.d("xzx", "保存数据==" + toSave.toString());
        // The whole map goes out in one call, and the helper writes these entries into the
        // existing file without clearing it, so ids missing from this map keep whatever value was
        // stored before.
        SharedPreferenceHelper.saveBeautySettings(context, toSave);
    }

    /**
     * The stored value is the string from dump(); recover later parses that same string as a JSON
     * object, so dump() and BeautyStyle.recover have to agree on the format.
     */
    public static void addToSave(Map<String, String> toSave, SetBdBeautyActivity.BeautyStyle style) {
        Log.i("xzx", "addToSave: " + style.getId());
        toSave.put(style.getId(), style.dump());
    }

    /**
     * Visits styles depth-first in list order: each group in turn, then each of its styles, and
     * for a category entry its second-level styles instead of the entry itself. For example, the
     * lipstick entry yields its six colour styles but neither itself nor its leading back entry.
     */
    public static void traverseStyle(ITraverseStyleHandler handler) {
        // A null handler makes the walk do nothing instead of throwing.
        if (handler == null) {
            return;
        }
        List<SetBdBeautyActivity.BeautyType> typeList = BdBeautySettingManager.BEAUTY_TYPE_LIST;
        for (SetBdBeautyActivity.BeautyType type : typeList) {
            List<SetBdBeautyActivity.BeautyStyle> styles = type.styles;
            for (SetBdBeautyActivity.BeautyStyle style : styles) {
                //isCategory返回是否是1级分类
                if (style.isCategory()) { // 这种情况，为了处理有二级子列表的情况
                    // Elements come out as Object and are cast to BeautyStyle before they are
                    // checked or passed on.
                    for (Object o : style.secondStyles) {
                        SetBdBeautyActivity.BeautyStyle style2 = (SetBdBeautyActivity.BeautyStyle) o;
                        //跳过返回item
                        if (style2.isBack()) {
                            // Back entries are never handed to the handler, so they are neither
                            // saved nor restored.
                            continue;
                        }
                        handler.apply(style2);
                    }
                } else {
                    // A style that is not a category is itself a leaf and goes straight to the
                    // handler.
                    handler.apply(style);
                }
            }
        }
    }

    /**
     * 从sp中读参数
     *
     * @param context
     */
    public static void recover(Context context) {
        Log.i("xzx", "recover baidu beauty settings");
        // The helper returns an empty map rather than null when nothing is stored, and both cases
        // end the restore early.
        Map<String, String> saved = SharedPreferenceHelper.getBeautySettings(context);
        if (saved == null || saved.isEmpty()) {
            Log.i("xzx", "recover: not read any thing from sp");
            return;
        }
        // Walking the same tree as save matches stored keys against the current styles: stored ids
        // with no matching style are ignored, and styles with no stored entry keep their present
        // state.
        traverseStyle((style) -> {
            String id = style.getId();
            String jsonString = saved.get(id);
            // Skips styles with no saved entry, where the lookup returns null, and styles whose
            // saved string is empty.
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            // Malformed text makes fastjson throw here, which leaves the lambda and ends the walk,
            // so the styles after this one are not restored.
            JSONObject jsonObject = JSON.parseObject(jsonString);
            // How the values are applied is left to the style's own recover method.
            style.recover(jsonObject);
            Log.i("xzx", "recover style: " + id);
        });
    }

    /**
     * Callback for traverseStyle; save and recover pass lambdas that capture their own map.
     */
    public interface ITraverseStyleHandler {
        public void apply(SetBdBeautyActivity.BeautyStyle style);
    }

    // 美颜分类
    public enum BEAUTY_TYPE {
        /**
         * Constants are in the same order as the groups added to BEAUTY_TYPE_LIST, so index 0
         * holds faceType and index 3 holds lut.
         */
        faceType,//脸型
        faceShape,
        skin,
        lut
    }

    // 百度美颜参数列表
    public static final List<SetBdBeautyActivity.BeautyType> BEAUTY_TYPE_LIST = new ArrayList<>();

    static {
        // These four add calls fix list positions 0 to 3. Every get(index) below relies on that
        // order, so inserting a group here would change which group receives the styles.
        BEAUTY_TYPE_LIST.add(new SetBdBeautyActivity.BeautyType(BEAUTY_TYPE.faceType, "脸型"));
        BEAUTY_TYPE_LIST.add(new SetBdBeautyActivity.BeautyType(BEAUTY_TYPE.faceShape, "美型"));
        BEAUTY_TYPE_LIST.add(new SetBdBeautyActivity.BeautyType(BEAUTY_TYPE.skin, "美妆"));
        BEAUTY_TYPE_LIST.add(new SetBdBeautyActivity.BeautyType(BEAUTY_TYPE.lut, "滤镜"));
        // Face-type styles pass null as the filter parameter and carry only a path set through
        // setPath.
        BEAUTY_TYPE_LIST.get(0).styles.add(new SetBdBeautyActivity.FaceTypeStyle("原生脸", R.drawable.beauty_icon_yuanshenglianxing_select, R.drawable.beauty_icon_yuanshenglianxing_unselect, null).setPath("beauty/defaultFace"));
        BEAUTY_TYPE_LIST.get(0).styles.add(new SetBdBeautyActivity.FaceTypeStyle("自然脸", R.drawable.beauty_icon_ziranlian_select, R.drawable.beauty_icon_ziranlian_unselect, null).setPath("beauty/naturalFace"));
        BEAUTY_TYPE_LIST.get(0).styles.add(new SetBdBeautyActivity.FaceTypeStyle("精致脸", R.drawable.beauty_icon_jingzhilian_select, R.drawable.beauty_icon_jingzhilian_unselect, null).setPath("beauty/exquisiteFace"));
        BEAUTY_TYPE_LIST.get(0).styles.add(new SetBdBeautyActivity.FaceTypeStyle("娃娃脸", R.drawable.beauty_icon_wawalian_select, R.drawable.beauty_icon_wawalian_unselect, null).setPath("beauty/babyFace"));
        BEAUTY_TYPE_LIST.get(0).styles.add(new SetBdBeautyActivity.FaceTypeStyle("鲜肉脸", R.drawable.beauty_icon_xianroulian_select, R.drawable.beauty_icon_xianroulian_unselect, null).setPath("beauty/freshMeetFace"));
        BEAUTY_TYPE_LIST.get(0).styles.add(new SetBdBeautyActivity.FaceTypeStyle("型男脸", R.drawable.beauty_icon_xingnanlian_select, R.drawable.beauty_icon_xingnanlian_unselect, null).setPath("beauty/maleFace"));

        // Face-shape styles each carry a face filter parameter and no path.
        BEAUTY_TYPE_LIST.get(1).styles.add(new SetBdBeautyActivity.FaceShapeStyle("大眼", R.drawable.beauty_icon_dayan_select, R.drawable.beauty_icon_dayan_unselect, FilterParam.FaceFilter.eye));
        BEAUTY_TYPE_LIST.get(1).styles.add(new SetBdBeautyActivity.FaceShapeStyle("瘦脸", R.drawable.beauty_icon_shoulian_select, R.drawable.beauty_icon_shoulian_unselect, FilterParam.FaceFilter.thinFace));
        BEAUTY_TYPE_LIST.get(1).styles.add(new SetBdBeautyActivity.FaceShapeStyle("下巴", R.drawable.beauty_icon_xiaba_select, R.drawable.beauty_icon_xiaba_unselect, FilterParam.FaceFilter.chinHeight));
        BEAUTY_TYPE_LIST.get(1).styles.add(new SetBdBeautyActivity.FaceShapeStyle("窄脸", R.drawable.beauty_icon_zhailian_select, R.drawable.beauty_icon_zhailian_unselect, FilterParam.FaceFilter.faceWidth));

        // 美妆二级分类
        SetBdBeautyActivity.MakeUpStyle makeup = new SetBdBeautyActivity.MakeUpStyle("无", R.drawable.beauty_icon_wu_select, R.drawable.beauty_icon_wu_unselect, FilterParam.MakeupFilter.allMakeups);
        // This group wraps every entry as MakeUpStyle. The first entry uses allMakeups, and the
        // next two use the skin parameters whiten and smooth.
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);
        makeup = new SetBdBeautyActivity.MakeUpStyle("美白", R.drawable.beauty_icon_meibai_select, R.drawable.beauty_icon_meibai_unselect, FilterParam.SkinFilter.whiten);
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);
        makeup = new SetBdBeautyActivity.MakeUpStyle("磨皮", R.drawable.beauty_icon_mopi_select, R.drawable.beauty_icon_mopi_unselect, FilterParam.SkinFilter.smooth);
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);
        makeup = new SetBdBeautyActivity.MakeUpStyle("口红", R.drawable.beauty_icon_zuichun_select, R.drawable.beauty_icon_zuichun_unselect, FilterParam.MakeupFilter.lips);
        // Each sub-list starts with a back entry that reuses the parent's parameter and back icon;
        // traverseStyle skips it through isBack, so only the entries with paths after it are
        // saved.
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("返回", R.drawable.ic_back_dark, R.drawable.ic_back_dark, FilterParam.MakeupFilter.lips).backButton());
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("想你色", R.drawable.beauty_icon_zuichun_select, R.drawable.beauty_icon_zuichun_unselect, FilterParam.MakeupFilter.lips).setPath("makeup/lipstick/lipstick_missing"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("樱桃红", R.drawable.beauty_icon_zuichun_select, R.drawable.beauty_icon_zuichun_unselect, FilterParam.MakeupFilter.lips).setPath("makeup/lipstick/lipstick_cherry"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("焦糖色", R.drawable.beauty_icon_zuichun_select, R.drawable.beauty_icon_zuichun_unselect, FilterParam.MakeupFilter.lips).setPath("makeup/lipstick/lipstick_caramel"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("中性冷酷", R.drawable.beauty_icon_zuichun_select, R.drawable.beauty_icon_zuichun_unselect, FilterParam.MakeupFilter.lips).setPath("makeup/lipstick/lipstick_cool"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("奶茶色", R.drawable.beauty_icon_zuichun_select, R.drawable.beauty_icon_zuichun_unselect, FilterParam.MakeupFilter.lips).setPath("makeup/lipstick/lipstick_tea"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("爱心嘴唇", R.drawable.beauty_icon_zuichun_select, R.drawable.beauty_icon_zuichun_unselect, FilterParam.MakeupFilter.lips).setPath("makeup/lipstick/lipstick_love"));
        // The parent is added to the group only after its sub-list is complete, and the same
        // variable is then reassigned for the next entry.
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);
        makeup = new SetBdBeautyActivity.MakeUpStyle("腮红", R.drawable.beauty_icon_saihong_select, R.drawable.beauty_icon_saihong_unselect, FilterParam.MakeupFilter.cheeks);
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("返回", R.drawable.ic_back_dark, R.drawable.ic_back_dark, FilterParam.MakeupFilter.cheeks).backButton());
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("自然粉", R.drawable.beauty_icon_saihong_select, R.drawable.beauty_icon_saihong_unselect, FilterParam.MakeupFilter.cheeks).setPath("makeup/cheeks/cheeks_natural_pink"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("日系红", R.drawable.beauty_icon_saihong_select, R.drawable.beauty_icon_saihong_unselect, FilterParam.MakeupFilter.cheeks).setPath("makeup/cheeks/cheeks_japan_red"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("亮点", R.drawable.beauty_icon_saihong_select, R.drawable.beauty_icon_saihong_unselect, FilterParam.MakeupFilter.cheeks).setPath("makeup/cheeks/cheeks_light"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("晒伤", R.drawable.beauty_icon_saihong_select, R.drawable.beauty_icon_saihong_unselect, FilterParam.MakeupFilter.cheeks).setPath("makeup/cheeks/cheeks_sunburn"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("闪烁", R.drawable.beauty_icon_saihong_select, R.drawable.beauty_icon_saihong_unselect, FilterParam.MakeupFilter.cheeks).setPath("makeup/cheeks/cheeks_twinkle"));
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);
        makeup = new SetBdBeautyActivity.MakeUpStyle("眉毛", R.drawable.beauty_icon_meimao_select, R.drawable.beauty_icon_meimao_unselect, FilterParam.MakeupFilter.eyebrow);
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("返回", R.drawable.ic_back_dark, R.drawable.ic_back_dark, FilterParam.MakeupFilter.eyebrow).backButton());
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("女神棕", R.drawable.beauty_icon_meimao_select, R.drawable.beauty_icon_meimao_unselect, FilterParam.MakeupFilter.eyebrow).setPath("makeup/eyebrow/eyebrow_goddess_brown"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("山黛黑", R.drawable.beauty_icon_meimao_select, R.drawable.beauty_icon_meimao_unselect, FilterParam.MakeupFilter.eyebrow).setPath("makeup/eyebrow/eyebrow_mountain_black"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("柳叶棕", R.drawable.beauty_icon_meimao_select, R.drawable.beauty_icon_meimao_unselect, FilterParam.MakeupFilter.eyebrow).setPath("makeup/eyebrow/eyebrow_willow_brown"));
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);

        // Same pattern as above: a back entry first, then entries that share the eyeliner
        // parameter and differ only by path.
        makeup = new SetBdBeautyActivity.MakeUpStyle("眼线", R.drawable.beauty_icon_yanxian_select, R.drawable.beauty_icon_yanxian_unselect, FilterParam.MakeupFilter.eyeliner);
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("返回", R.drawable.ic_back_dark, R.drawable.ic_back_dark, FilterParam.MakeupFilter.eyeliner).backButton());
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("小俏皮", R.drawable.beauty_icon_yanxian_select, R.drawable.beauty_icon_yanxian_unselect, FilterParam.MakeupFilter.eyeliner).setPath("makeup/eyeliner/eyeliner_witty"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("小野猫", R.drawable.beauty_icon_yanxian_select, R.drawable.beauty_icon_yanxian_unselect, FilterParam.MakeupFilter.eyeliner).setPath("makeup/eyeliner/eyeliner_cat"));
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);
        makeup = new SetBdBeautyActivity.MakeUpStyle("眼影", R.drawable.beauty_icon_yanying_select, R.drawable.beauty_icon_yanying_unselect, FilterParam.MakeupFilter.eyeshadow);
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("返回", R.drawable.ic_back_dark, R.drawable.ic_back_dark, FilterParam.MakeupFilter.eyeshadow).backButton());
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("定制彩妆", R.drawable.beauty_icon_yanying_select, R.drawable.beauty_icon_yanying_unselect, FilterParam.MakeupFilter.eyeshadow).setPath("makeup/eyeshadow/eyeshadow_customized"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("桃花妆", R.drawable.beauty_icon_yanying_select, R.drawable.beauty_icon_yanying_unselect, FilterParam.MakeupFilter.eyeshadow).setPath("makeup/eyeshadow/eyeshadow_peach_blossom"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("甜橙妆", R.drawable.beauty_icon_yanying_select, R.drawable.beauty_icon_yanying_unselect, FilterParam.MakeupFilter.eyeshadow).setPath("makeup/eyeshadow/eyeshadow_orange"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("细闪妆", R.drawable.beauty_icon_yanying_select, R.drawable.beauty_icon_yanying_unselect, FilterParam.MakeupFilter.eyeshadow).setPath("makeup/eyeshadow/eyeshadow_twinkle"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("贴钻妆", R.drawable.beauty_icon_yanying_select, R.drawable.beauty_icon_yanying_unselect, FilterParam.MakeupFilter.eyeshadow).setPath("makeup/eyeshadow/eyeshadow_diamonds"));
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);

        // This entry and its sub-styles use the highlight parameter and highlight icons.
        makeup = new SetBdBeautyActivity.MakeUpStyle("修容", R.drawable.beauty_icon_gaoguang_select, R.drawable.beauty_icon_gaoguang_unselect, FilterParam.MakeupFilter.highlight);
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("返回", R.drawable.ic_back_dark, R.drawable.ic_back_dark, FilterParam.MakeupFilter.highlight).backButton());
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("欧美", R.drawable.beauty_icon_gaoguang_select, R.drawable.beauty_icon_gaoguang_unselect, FilterParam.MakeupFilter.highlight).setPath("makeup/highlight/highlight_europe"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("水光", R.drawable.beauty_icon_gaoguang_select, R.drawable.beauty_icon_gaoguang_unselect, FilterParam.MakeupFilter.highlight).setPath("makeup/highlight/highlight_water"));
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);

        // Last makeup entry, after which group 2 is complete.
        makeup = new SetBdBeautyActivity.MakeUpStyle("美瞳", R.drawable.beauty_icon_meitong_select, R.drawable.beauty_icon_meitong_unselect, FilterParam.MakeupFilter.eyeball);
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("返回", R.drawable.ic_back_dark, R.drawable.ic_back_dark, FilterParam.MakeupFilter.eyeball).backButton());
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("星耀紫", R.drawable.beauty_icon_meitong_select, R.drawable.beauty_icon_meitong_unselect, FilterParam.MakeupFilter.eyeball).setPath("makeup/eyeball/eyeball_star_purple"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("泪珠闪", R.drawable.beauty_icon_meitong_select, R.drawable.beauty_icon_meitong_unselect, FilterParam.MakeupFilter.eyeball).setPath("makeup/eyeball/eyeball_teardrop"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("雾绒棕", R.drawable.beauty_icon_meitong_select, R.drawable.beauty_icon_meitong_unselect, FilterParam.MakeupFilter.eyeball).setPath("makeup/eyeball/eyeball_brown"));
        makeup.addSecondStyle(new SetBdBeautyActivity.MakeUpStyle("精灵蓝", R.drawable.beauty_icon_meitong_select, R.drawable.beauty_icon_meitong_unselect, FilterParam.MakeupFilter.eyeball).setPath("makeup/eyeball/eyeball_lake_blue"));
        BEAUTY_TYPE_LIST.get(2).styles.add(makeup);

        // 滤镜
        BEAUTY_TYPE_LIST.get(3).styles.add(new SetBdBeautyActivity.LutStyle("标准", R.drawable.beauty_icon_normal_select, R.drawable.beauty_icon_normal_unselect, FilterParam.LutFilter.lutFile).setPath("filter/normal.png"));
        // Every filter style uses the same lutFile parameter, so the png path is the only thing
        // that distinguishes them.
        BEAUTY_TYPE_LIST.get(3).styles.add(new SetBdBeautyActivity.LutStyle("都市", R.drawable.beauty_icon_city_select, R.drawable.beauty_icon_city_unselect, FilterParam.LutFilter.lutFile).setPath("filter/dushi.png"));
        BEAUTY_TYPE_LIST.get(3).styles.add(new SetBdBeautyActivity.LutStyle("红唇", R.drawable.beauty_icon_lip_select, R.drawable.beauty_icon_lip_unselect, FilterParam.LutFilter.lutFile).setPath("filter/hongchun.png"));
        BEAUTY_TYPE_LIST.get(3).styles.add(new SetBdBeautyActivity.LutStyle("红润", R.drawable.beauty_icon_red_select, R.drawable.beauty_icon_red_unselect, FilterParam.LutFilter.lutFile).setPath("filter/hongrun.png"));
        BEAUTY_TYPE_LIST.get(3).styles.add(new SetBdBeautyActivity.LutStyle("回忆", R.drawable.beauty_icon_memory_select, R.drawable.beauty_icon_memory_unselect, FilterParam.LutFilter.lutFile).setPath("filter/huiyi.png"));
        BEAUTY_TYPE_LIST.get(3).styles.add(new SetBdBeautyActivity.LutStyle("少女", R.drawable.beauty_icon_girl_select, R.drawable.beauty_icon_girl_unselect, FilterParam.LutFilter.lutFile).setPath("filter/shaonv.png"));
        // Seven filter entries in all, visited by traverseStyle in this order.
        BEAUTY_TYPE_LIST.get(3).styles.add(new SetBdBeautyActivity.LutStyle("微光", R.drawable.beauty_icon_light_select, R.drawable.beauty_icon_light_unselect, FilterParam.LutFilter.lutFile).setPath("filter/weiguang.png"));
    }
}
