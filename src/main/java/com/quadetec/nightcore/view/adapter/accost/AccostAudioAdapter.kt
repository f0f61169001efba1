/*
 * Lists audio clips as numbered rows, each with a length label, a remove control and a tappable
 * area that plays the clip. addData replaces the whole list and redraws it. Each bind turns the
 * bean content into a URL through AudioFileUrlHelper and asks the shared AudioPlayer for the
 * duration. It also hooks playback so that the row's frame animation starts when playback starts
 * and resets when it completes. Remove taps go to the single OnItemClickListener, which receives
 * the bound position.
 */
package com.quadetec.nightcore.view.adapter.accost

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.AccostBean
import com.quadetec.nightcore.view.Util.httpsUtil.AudioFileUrlHelper
import com.quadetec.nightcore.view.Util.media.AudioPlayer

class AccostAudioAdapter(var mcontext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemListener: OnItemClickListener? = null
    /**
     * Nothing in this adapter removes entries from this list; onRemove only reports a position.
     */
    var dataList = mutableListOf<AccostBean>()
    fun addData(dataList: List<AccostBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(mcontext).inflate(R.layout.item_accost_audio, parent, false)
        return StrikeUpViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StrikeUpViewHolder) {
            holder.showView(dataList[position], position, itemListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class StrikeUpViewHolder(var item: View) : RecyclerView.ViewHolder(item) {
        var snumber: TextView
        var audio_anim: ImageView
        var audio_length: TextView
        var audio_remove: TextView
        var ll_audio:View
        init {
            snumber = item.findViewById(R.id.tv_sumber)
            audio_anim = item.findViewById(R.id.iv_audio_anim)
            audio_length = item.findViewById(R.id.tv_audio_timeLength)
            audio_remove = item.findViewById(R.id.tv_audio_remove)
            ll_audio = item.findViewById(R.id.ll_audio)


        }

        fun showView(
            data: AccostBean,
            position: Int,
            itemListener: OnItemClickListener?
        ) {
            // Numbering is 1-based from the adapter position, e.g. position 0 shows "1. ".
            snumber.setText("${position + 1}. ")
            val audioUrl = AudioFileUrlHelper.toUrl(data.content)
            // The duration is queried from the shared player at every bind, and the label shows it
            // divided by 1000 with '' appended.
            val voiceTime = AudioPlayer.getInstance().getDuration(audioUrl)
            audio_length.setText("${voiceTime / 1000} ''")

            // Requires the drawable of iv_audio_anim to be an AnimationDrawable; any other
            // drawable makes this cast throw when a row binds.
            val animVoice = audio_anim.drawable as AnimationDrawable
            audio_remove.setOnClickListener { view -> itemListener?.onRemove(position) }
            ll_audio.setOnClickListener {
                // Each tap starts playback through the shared AudioPlayer instance with a new
                // callback tied to this row's animation.
                AudioPlayer.getInstance().startPlay(audioUrl, object : AudioPlayer.Callback {
                    override fun onStart() {
                        animVoice.start()
                    }

                    override fun onCompletion(success: Boolean) {
                        // Reset the animation to its first frame when playback ends
                        animVoice.selectDrawable(0)
                        animVoice.stop()

                    }

                })
            }

        }
    }

    /**
     * Holders capture the listener when they bind, so it should be set before rows are bound, or
     * they keep the earlier value until rebound.
     */
    fun setItemClickListener(itemListener: OnItemClickListener) {
        this.itemListener = itemListener
    }

    interface OnItemClickListener {
        fun onRemove(position: Int)
    }

}
