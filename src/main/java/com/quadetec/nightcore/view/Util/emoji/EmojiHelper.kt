/*
 * Builds a paged emoji keyboard inside the activity's layout and routes taps to an EditText.
 * BindView must run before any emoji is tapped, because every click writes to mEditText.
 * bindEmojiData loads the emoji list and inserts a delete marker into it so that each 21-cell page
 * ends with a delete key. It then inflates one 7-column grid per page into the view pager and
 * keeps the indicator in step with the selected page.
 */
package com.quadetec.nightcore.view.Util.emoji

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.emoji.view.IndicatorView
import com.quadetec.nightcore.view.Util.emoji.view.WrapContentHeightViewPager

class EmojiHelper(val activity: FragmentActivity) {

    companion object {

        fun build(activity: FragmentActivity): EmojiHelper {
            return EmojiHelper(activity)
        }
    }

    lateinit var mEditText: EditText
    var emojiList: MutableList<EmojiBean> = ArrayList()

    fun BindView(mEditText: EditText): EmojiHelper {
        this.mEditText = mEditText
        return this
    }

    fun bindEmojiData(): EmojiHelper {
        // The delete markers below are inserted into this list, so afterwards its size is the
        // emoji count plus one per page.
        emojiList = EmojiDao.getInstance().emojiBean
        val home_emoji = activity.findViewById<LinearLayout>(R.id.home_emoji)
        val vp_emoji = activity.findViewById<WrapContentHeightViewPager>(R.id.vp_emoji)
        val ind_emoji = activity.findViewById<IndicatorView>(R.id.ind_emoji)

        val mRlpParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val mLayoutInflater = LayoutInflater.from(activity)
        // 每页显示的表情数
        val mCount = 21
        // 多少页
        val mPageCount = Math.ceil(emojiList.size * 1.0 / (mCount - 1)).toInt()
        // 用来标记删除表情的假数据
        val mEmojiBean = EmojiBean()
        mEmojiBean.id = 0
        mEmojiBean.setUnicodeInt(0)
        // 添加假数据,让每一页都显示表情和删除按钮
        for (i in 1..mPageCount) {
            // Each page holds 20 emojis and one delete cell. Every page but the last gets the
            // marker at index i*21-1 (20, 41, ...), which already counts the markers inserted
            // before it; the last page gets it at the end. With 45 emojis there are 3 pages, the
            // markers sit at 20, 41 and 47, and the list grows to 48 items, so the last page shows
            // 5 emojis plus delete. An empty list yields no pages.
            if (i == mPageCount) {
                emojiList.add(emojiList.size, mEmojiBean)
            } else {
                emojiList.add(i * (mCount) - 1, mEmojiBean)
            }
        }
        // 总页数
        val mTotalPageCount = Math.ceil(emojiList.size * 1.0 / mCount).toInt()
        val mViewsList: MutableList<View> = ArrayList()
        // 在数组中取出对应的表情添加到集合中
        for (i in 0 until mTotalPageCount) {
            // item 布局
            val mRlv = mLayoutInflater.inflate(R.layout.item_emoji_vprecy, vp_emoji, false) as RecyclerView
            mRlv.layoutManager = GridLayoutManager(activity, 7)
            val mAdapter: EmojiAdapter?
            if (i == mTotalPageCount - 1) {
                // subList returns a view of emojiList, so emojiList must not change size while
                // these page adapters use it.
                val mSubList = emojiList.subList(i * mCount, emojiList.size)
                mAdapter = EmojiAdapter(mSubList)
            } else {
                val mSubList = emojiList.subList(i * mCount, (i + 1) * mCount)
                mAdapter = EmojiAdapter(mSubList)
            }
            // An id of 0 marks the delete cell and sends a backspace key event to the EditText set
            // by BindView. Any other emoji appends its unicodeInt text.
            mAdapter.setEmojiClickListener { _, _, emoji ->
                if (emoji.id == 0) {
                    val events = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                    mEditText.dispatchKeyEvent(events)
                } else {
                    mEditText.append(emoji.unicodeInt)
                }
            }
            mRlv.adapter = mAdapter
            mViewsList.add(mRlv)
        }
        val mAdapter = EmojiVpAdapter(mViewsList)
        vp_emoji.adapter = mAdapter
        // 指示器默认第一个
        ind_emoji.setIndicatorCount(vp_emoji!!.adapter!!.count)
        // The indicator gets one dot per page and starts at the pager's current page. The listener
        // then moves it on every swipe.
        ind_emoji.setCurrentIndicator(vp_emoji.currentItem)
        vp_emoji.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ind_emoji.setCurrentIndicator(position)
            }
        })

        return this
    }
}
