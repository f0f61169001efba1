/*
 * Shows five privacy toggles as ImageView selected states, backed by one UserPrivacyBean whose
 * guard, gift, rankInfo, level and giftFlotScreen fields hold 1 for selected and 0 otherwise. On
 * setup it paints the bean held by LocalCacheManager, then asks the presenter for fresh data,
 * which arrives in onUserPrivacySetting and repaints the icons. Each tap flips one icon, writes
 * the matching flag into the shared bean and sends the whole bean through updateUserPrivacy. The
 * presenter reports the result back as a toast. The blacklist row opens BlackUserFragment in the
 * activity's fl_setting container, and title bar action 2 closes the screen.
 */
package com.quadetec.nightcore.view.fragment.setting

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.UserPrivacyView
import com.quadetec.nightcore.mvp.Presenter.UserPrivacyPresenter
import com.quadetec.nightcore.network.bean.UserPrivacyBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity

class PrivacySettingFragment : BaseFragment(), UserPrivacyView, View.OnClickListener,
    CommonTitleBar.OnTitleBarListener {
    /**
     * Created in initViews, so it stays null until then; every use goes through a safe call.
     */
    var userPrivacyPresenter: UserPrivacyPresenter? = null
    /**
     * Shared state that every toggle mutates in place, so each update request carries all five
     * current flags, not just the one tapped.
     */
    var privacy: UserPrivacyBean? = null
    /**
     * Presenter callback with the fetched settings; it replaces the shared bean and repaints, so a
     * later tap edits the fetched values.
     */
    override fun onUserPrivacySetting(data: UserPrivacyBean) {
        privacy = data
        initProvider(data)
    }

    override fun onSettingSuccess(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
    }

    override fun onFail(msg: String) {
        LogUtil.error(msg)
        MyToastUtil.ToastTopShort(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_privacysetting
    }

    override fun initViews(view: View?) {
        // Must exist before the getUserPrivacy call at the end of this method.
        userPrivacyPresenter = UserPrivacyPresenter(this)
        requireView().findViewById<LinearLayout>(nightId.item_blackuser).setOnClickListener(this)
        requireView().findViewById<ImageView>(nightId.iv_hide_getgift).setOnClickListener(this)
        requireView().findViewById<ImageView>(nightId.iv_hide_giftflutter).setOnClickListener(this)
        requireView().findViewById<ImageView>(nightId.iv_hide_grade).setOnClickListener(this)
        requireView().findViewById<ImageView>(nightId.iv_hide_guard).setOnClickListener(this)
        requireView().findViewById<ImageView>(nightId.iv_hide_leaderboard).setOnClickListener(this)
        requireView().findViewById<CommonTitleBar>(nightId.privacy_titlebar).setListener(this)
        // Painting from the LocalCacheManager bean first lets the toggles show a state before the
        // presenter's reply can overwrite it.
        privacy = LocalCacheManager.getInstance().getUserPrivacy()
        initProvider(privacy)
        userPrivacyPresenter?.getUserPrivacy()
    }

    /**
     * Maps each flag to one icon, with 1 meaning selected; for example guard=1 and gift=0 selects
     * the guard icon and clears the gift icon.
     */
    fun initProvider(privacy: UserPrivacyBean?) {
        LogUtil.info(privacy)
        if (privacy == null) {
            requireView().findViewById<ImageView>(nightId.iv_hide_guard).isSelected = false
            requireView().findViewById<ImageView>(nightId.iv_hide_getgift).isSelected = false
            requireView().findViewById<ImageView>(nightId.iv_hide_leaderboard).isSelected = false
            requireView().findViewById<ImageView>(nightId.iv_hide_grade).isSelected = false
            requireView().findViewById<ImageView>(nightId.iv_hide_giftflutter).isSelected = false
            // This assigns the field, not the parameter, so after a null input the click handlers
            // still have a bean to mutate and send instead of skipping the update.
            this.privacy = UserPrivacyBean(0, 0, 0, 0, 0)
        } else {
            requireView().findViewById<ImageView>(nightId.iv_hide_guard).isSelected =
                privacy.guard == 1
            requireView().findViewById<ImageView>(nightId.iv_hide_getgift).isSelected =
                privacy.gift == 1
            requireView().findViewById<ImageView>(nightId.iv_hide_leaderboard).isSelected =
                privacy.rankInfo == 1
            requireView().findViewById<ImageView>(nightId.iv_hide_grade).isSelected =
                privacy.level == 1
            requireView().findViewById<ImageView>(nightId.iv_hide_giftflutter).isSelected =
                privacy.giftFlotScreen == 1
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Replaces the content of fl_setting and adds the change to the back stack, so Back
            // returns to this screen.
            R.id.item_blackuser -> requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fl_setting, BlackUserFragment()).addToBackStack(null).commit()
            // Each toggle branch flips the icon first and then derives the flag from the new
            // state: an unselected guard icon becomes selected, guard becomes 1, and the full bean
            // is sent.
            R.id.iv_hide_guard -> {
                requireView().findViewById<ImageView>(nightId.iv_hide_guard).isSelected =
                    !requireView().findViewById<ImageView>(nightId.iv_hide_guard).isSelected

                // If privacy were still null here, only the icon would flip and nothing would be
                // sent.
                if (privacy != null) {
                    privacy!!.guard =
                        if (requireView().findViewById<ImageView>(nightId.iv_hide_guard).isSelected) 1 else 0
                    userPrivacyPresenter?.updateUserPrivacy(privacy!!)
                }
            }
            R.id.iv_hide_getgift -> {
                requireView().findViewById<ImageView>(nightId.iv_hide_getgift).isSelected =
                    !requireView().findViewById<ImageView>(nightId.iv_hide_getgift).isSelected
                if (privacy != null) {
                    privacy!!.gift =
                        if (requireView().findViewById<ImageView>(nightId.iv_hide_getgift).isSelected) 1 else 0
                    userPrivacyPresenter?.updateUserPrivacy(privacy!!)
                }
            }
            R.id.iv_hide_leaderboard -> {
                requireView().findViewById<ImageView>(nightId.iv_hide_leaderboard).isSelected =
                    !requireView().findViewById<ImageView>(nightId.iv_hide_leaderboard).isSelected
                if (privacy != null) {
                    privacy!!.rankInfo =
                        if (requireView().findViewById<ImageView>(nightId.iv_hide_leaderboard).isSelected) 1 else 0
                    userPrivacyPresenter?.updateUserPrivacy(privacy!!)
                }
            }
            R.id.iv_hide_grade -> {
                requireView().findViewById<ImageView>(nightId.iv_hide_grade).isSelected =
                    !requireView().findViewById<ImageView>(nightId.iv_hide_grade).isSelected
                if (privacy != null) {
                    privacy!!.level =
                        if (requireView().findViewById<ImageView>(nightId.iv_hide_grade).isSelected) 1 else 0
                    userPrivacyPresenter?.updateUserPrivacy(privacy!!)
                }
            }
            R.id.iv_hide_giftflutter -> {
                requireView().findViewById<ImageView>(nightId.iv_hide_giftflutter).isSelected =
                    !requireView().findViewById<ImageView>(nightId.iv_hide_giftflutter).isSelected
                if (privacy != null) {
                    privacy!!.giftFlotScreen =
                        if (requireView().findViewById<ImageView>(nightId.iv_hide_giftflutter).isSelected) 1 else 0
                    userPrivacyPresenter?.updateUserPrivacy(privacy!!)
                }
            }
        }
    }

    /**
     * Only action 2 closes the screen, by asking SettingActivity to close the fragment; every
     * other title bar action is ignored.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            (requireActivity() as SettingActivity).fragmentClose()
        }
    }

    /**
     * Adds nothing beyond the base teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
