/*
 * Lets the user edit up to ten labels of the category given by the TYPE extra, choosing from pages
 * of system labels. initData loads the user's saved labels into both the selected list and a
 * snapshot, and loads the first page of system labels into the options list. Tapping an option
 * appends it to the selection after duplicate and size checks. On title-bar action 3, submitLable
 * compares the current selection with the snapshot and sends only the differences as a JSON list
 * through LabelPresenter.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.LabelInterface
import com.quadetec.nightcore.mvp.Presenter.LabelPresenter
import com.quadetec.nightcore.network.bean.LabelData
import com.quadetec.nightcore.network.bean.LabelInfo
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.lable.OptionsLabelAdapter
import com.quadetec.nightcore.view.adapter.lable.SeletectedLableAdapter
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.android.synthetic.main.activity_user_label.*

class UserLabelActivity : BaseActivity(), LabelInterface, View.OnClickListener, CommonTitleBar.OnTitleBarListener {
    var labelPresenter: LabelPresenter? = null
    // This is the page count reported with the system labels; onClick wraps currentPage back to 1
    // once it goes past this value.
    var maxCount: Int = 0
    lateinit var optionsLabelAdapter: OptionsLabelAdapter
    lateinit var seletectedAdapter: SeletectedLableAdapter;
    // These are the labels already saved when the screen loaded; submitLable diffs the edited
    // selection against them.
    var oldMyseletectData: MutableList<LabelInfo> = ArrayList()
    var type = -1
    var currentPage = 1
    val pageSize = 20
    override fun systemLableData(dataList: List<LabelInfo>, maxCount: Int) {
        this.maxCount = maxCount
        optionsLabelAdapter.addData(dataList)
    }

    override fun meSeletroLableData(dataList: List<LabelInfo>) {
        // The counter shows the selected count over the fixed cap of 10, so three saved labels
        // show 3/10.
        tv_labelCountText.text = "${dataList.size}/10"
        oldMyseletectData.addAll(dataList)

        seletectedAdapter.addData(dataList)

    }

    override fun addOrdelLableSuccess(msg: String) {
        toastCentertShort(msg)
    }

    override fun onFail(msg: String) {
        toastTopShort(msg)
    }

    override fun init() {
        type = intent.getIntExtra("TYPE", -1)
        if (type == -1) {
            finish()
        }
        labelPresenter = LabelPresenter(this)
        lable_titlebar.setListener(this)
        tv_change.setOnClickListener(this)
        var seletectedmanager = FlexboxLayoutManager(this, FlexDirection.ROW)
        seletectedmanager.justifyContent = JustifyContent.FLEX_START
        seletectedmanager.alignItems = AlignItems.CENTER
        seletectedAdapter = SeletectedLableAdapter(this)
        rlv_seltected.adapter = seletectedAdapter
        rlv_seltected.layoutManager = seletectedmanager

        var manager = FlexboxLayoutManager(this, FlexDirection.ROW)
        manager.justifyContent = JustifyContent.FLEX_START
        manager.alignItems = AlignItems.CENTER
        optionsLabel.layoutManager = manager
        optionsLabelAdapter = OptionsLabelAdapter()
        optionsLabel.adapter = optionsLabelAdapter
        optionsLabelAdapter.setOnClickLickListener(object : OptionsLabelAdapter.OnItemClickListener {
            override fun onAddItem(item: LabelInfo) {
                var seletectedData = seletectedAdapter.dataList
                // Labels are compared by labelId, so the same system label cannot be selected
                // twice.
                for (i in seletectedData) {
                    if (i.labelId == item.labelId) {
                        toastShort("不能添加相同的标签")
                        return
                    }

                }
                val dataList = seletectedAdapter.dataList
                // The cap is checked before adding, so the selection stops at exactly 10.
                if (dataList!!.size == 10) {
                    toastShort("标签已超过10个")
                    return
                }
                seletectedAdapter.addData(item)
                tv_labelCountText.text = "${dataList!!.size.toString()}/10"
            }
        })


    }


    override fun layoutId(): Int {
        return R.layout.activity_user_label
    }

    override fun initData() {
        labelPresenter?.getMySeleteorLable(type)
        labelPresenter?.getSystemLable(type, currentPage, pageSize)
    }


    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            finish()
        }
        if (action == 3) {
            submitLable()
        }
    }

    fun submitLable() {
        var labelList = ArrayList<LabelData>();
        var seletectedData = seletectedAdapter.dataList
        // With nothing selected, every saved label gets a type-2 entry carrying its id; if nothing
        // was saved either, no request is sent.
        if (seletectedData!!.size as Int == 0) {
            if (oldMyseletectData!!.size as Int == 0) {
                return
            }
            oldMyseletectData!!.forEach {
                labelList.add(LabelData(2, it.id.toInt(), null, null))
            }

        } else {


            // With no saved labels, every selected label becomes a type-1 entry carrying its
            // labelId.
            if (oldMyseletectData!!.size as Int == 0) {
                seletectedData!!.forEach {
                    labelList.add(LabelData(1, null, it.labelId, null))
                }
            } else {
                // alikeList holds the selected labels whose labelId also appears among the saved
                // ones; both passes below skip these labels.
                var alikeList = ArrayList<LabelInfo>();
                seletectedData!!.forEach foreach3@{
                    var new = it
                    for (old in oldMyseletectData) {
                        if (new.labelId == old.labelId) {
                            alikeList.add(new)
                            break
                        }

                    }
                }
                // For example, with saved labelIds A and B and selected B and C, alikeList holds
                // B. C gets a type-1 entry here, A gets a type-2 entry with its saved id below,
                // and B produces nothing.
                seletectedData!!.forEach foreach@{ item ->
                    var add = true;
                    alikeList.forEach foreach2@{
                        if (it.labelId == item.labelId) {
                            add = false
                        }
                    }
                    if (add) {
                        labelList.add(LabelData(1, null, item.labelId, null))
                    }
                }
                oldMyseletectData!!.forEach foreach@{ oItem ->
                    var del = true;
                    alikeList.forEach foreach2@{
                        if (oItem.labelId == it.labelId) {
                            del = false
                        }
                    }
                    if (del) {
                        labelList.add(LabelData(2, oItem.id, null, null))
                    }
                }

            }
        }
        // The entry list is serialized with the shared Gson instance and sent together with the
        // label type.
        var gson = GsonUtil.getGson().toJson(labelList)
        labelPresenter?.addOrDelLable(type, gson)

    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_change) {
            // Each tap moves to the next system-label page: with maxCount 3 the pages go 1, 2, 3,
            // 1. Before any page count arrives, maxCount is 0, so the first tap goes back to page
            // 1.
            currentPage++
            if (currentPage > maxCount) {
                currentPage = 1
            }
            labelPresenter?.getSystemLable(type, currentPage, pageSize)
        }

    }

    companion object {
        /**
         * These are the values passed as TYPE by createIntent; init calls finish when TYPE is
         * absent.
         */
        val USER_LABLE = 1
        val LIKE_LABLE = 2
        public fun createIntent(context: Context, type: Int): Intent {
            var intent: Intent = Intent(context, UserLabelActivity::class.java)
            intent.putExtra("TYPE", type)

            return intent
        }
    }
}
