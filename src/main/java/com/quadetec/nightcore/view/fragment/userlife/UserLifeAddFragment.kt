/*
 * Lets the user add images to their life list and reorder that list by dragging. initViews builds
 * the presenter, adapter and vertical list, attaches the drag helper and asks the presenter for
 * the list, which comes back through userLifeData. addImage sends the picked file with the item's
 * type through the presenter, and on success the list is fetched again. During a drag,
 * onSelectedChanged records the start index and onMove keeps the adapter's list in step. On
 * release, clearView passes the moved item's lifeId and that of its new neighbour to the
 * presenter.
 */
package com.quadetec.nightcore.view.fragment.userlife

import android.view.View
import java.util.Collections
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.UserLifeController
import com.quadetec.nightcore.mvp.Presenter.AddUserLifePresenter
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.userlife.AddUserLifeAdapter

class UserLifeAddFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener,
    UserLifeController.AddUserLifeView, AddUserLifeAdapter.AddLifeItemListener {
    /**
     * Created in initViews and must exist before itemTouchHelper is read, since that getter takes
     * the adapter's dataList.
     */
    lateinit var addUserLifeAdapter: AddUserLifeAdapter
    /**
     * Null until initViews, so every call goes through ?. and is skipped before then.
     */
    var addUserlifePresenter: AddUserLifePresenter? = null

    /**
     * The presenter calls this with the fetched list, both on first load and after each successful
     * add.
     */
    override fun userLifeData(dataList: MutableList<UserLifeInfoBean>) {
        addUserLifeAdapter.addAllData(dataList)
    }

    /**
     * Fetches the list again so the new image reaches the adapter through userLifeData; the
     * message passed in is not shown, only a fixed toast.
     */
    override fun addLifeSuccess(msg:String){
        addUserlifePresenter?.getUserLife()
        MyToastUtil.ToastTopShort("添加成功")
    }

    /**
     * No reload here: onMove has already reordered the local list to match.
     */
    override fun sortUserLifeSuccess(msg: String) {
        MyToastUtil.ToastTopShort("排序成功")
    }

    override fun onFail(msg: String) {
        MyToastUtil.ToastTopShort(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userlife_add
    }
    override fun initViews(view: View) {
        // Order matters: the adapter is set before the drag helper reads its list, and the fetch
        // comes last.
        addUserlifePresenter = AddUserLifePresenter(this@UserLifeAddFragment)
        requireView().findViewById<CommonTitleBar>(R.id.addlife_titlebar).setListener(this)
        addUserLifeAdapter = AddUserLifeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rlv_userlife_add).adapter =
            addUserLifeAdapter
        requireView().findViewById<RecyclerView>(R.id.rlv_userlife_add).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        addUserLifeAdapter.setLifeItemListener(this)
        // The getter builds a new helper on each read; it is read only here, so each view gets one
        // helper.
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rlv_userlife_add))
        addUserlifePresenter?.getUserLife()
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: left (back) button of the title bar
        if (action == 2) {
            // When toAddUserLife has pushed this fragment with a back-stack entry, back returns to
            // the show list; with no entry the whole activity closes.
            if (requireActivity().supportFragmentManager.backStackEntryCount > 0) {
                requireActivity().supportFragmentManager.popBackStack()
            } else {
                requireActivity().finish()
            }
        }
    }


    override fun addImage(item: UserLifeInfoBean) {
        LogUtil.infoToGson("点击：", item)
        // A null path only shows a toast and a cancel does nothing; otherwise the upload uses the
        // tapped item's type.
        PicetureUtil.loadLocalImage(requireActivity(),object :PicetureUtil.OnFileSelectorOneResultListener{
            override fun onResult(filePath: String?) {
                if (filePath==null){
                    MyToastUtil.ToastCenterShort("图片损坏，请重新选取")
                    return
                }
                addUserlifePresenter?.addUserLife(filePath,item.type)
            }

            override fun onCancel() {

            }

        })
    }

    /**
     * Position where the current drag began; onSelectedChanged sets it and clearView compares
     * against it.
     */
    var startIndex = 0
    val itemTouchHelper: ItemTouchHelper
        get() {
            // Captured once when the helper is built; onMove and clearView read and rotate this
            // same list.
            val datalist = addUserLifeAdapter.dataList
            val callback = object : ItemTouchHelper.Callback() {
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // Only vertical dragging is allowed; swipe flags of 0 turn swiping off, so
                    // onSwiped stays empty.
                    val dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                    val swipeFlags: Int = 0
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    var imagUrl = datalist!!.get(viewHolder.bindingAdapterPosition).imgUrl
                    var timagUrl = datalist!!.get(target.bindingAdapterPosition).imgUrl
                    // If either row has a null or empty imgUrl, false is returned and nothing
                    // moves, so such rows can neither be dragged nor passed over.
                    if (imagUrl != "" && imagUrl != null && timagUrl != "" && timagUrl != null) {
                        // datalist is moved along with the views, so after the drag the dragged
                        // item sits at its drop position.
                        val from = viewHolder.bindingAdapterPosition
                        val to = target.bindingAdapterPosition
                        // Example: from 0 to 2, [a,b,c] rotated by -1 becomes [b,c,a]; from 2 to
                        // 0, rotating by 1 gives [c,a,b].
                        if (from < to) Collections.rotate(datalist.subList(from, to + 1), -1)
                        else Collections.rotate(datalist.subList(to, from + 1), 1)
                        val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
                        // Tells the RecyclerView about the move so that holder positions match the
                        // rotated list.
                        adapter?.notifyItemMoved(
                            viewHolder.bindingAdapterPosition,
                            target.bindingAdapterPosition
                        )
                        return true
                    }
                    return false
                }

                override fun onSwiped(
                    viewHolder: RecyclerView.ViewHolder,
                    direction: Int
                ) {
                }

                override fun onSelectedChanged(
                    viewHolder: RecyclerView.ViewHolder?,
                    actionState: Int
                ) {
                    // Reacts only when a drag starts; on release this is called with the idle
                    // state and a null holder, which is skipped.
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        startIndex = viewHolder?.bindingAdapterPosition!!
                    }
                }

                override fun clearView(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ) {
                    super.clearView(recyclerView, viewHolder)
                    // The holder's position is now where it was dropped, and a drop on the start
                    // position sends nothing. Dragging from 0 to 2 sends the dragged item's lifeId
                    // and that of the item first shown at the drop slot, now shifted to index 1.
                    val targetIndex = viewHolder.bindingAdapterPosition
                    if(startIndex == targetIndex){
                        return
                    }
                    // Upward example: dragging from 3 to 1 gives tid from datalist[2], the item
                    // that first sat at index 1.
                    val sid = datalist[targetIndex].lifeId
                    val tid = datalist[if (targetIndex > startIndex) targetIndex - 1 else targetIndex + 1].lifeId
                    // Sends the pair to the presenter; the outcome arrives in sortUserLifeSuccess
                    // or onFail.
                    addUserlifePresenter?.reSortUserlife(sid,tid)
                }
            }
            return ItemTouchHelper(callback)
        }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
