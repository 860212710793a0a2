/*
 * Shows a list of video entities as rows with a thumbnail, an HTML-rendered title and channel
 * name, and an optional drag handle and selection checkbox. Selection is stored as row positions
 * in checkedVideoIndices. Rows are checked or unchecked through the checkbox or through
 * checkAllVideo, unCheckAllVideo and checkVideo. Drag and swipe events arrive through the
 * touch-helper listener methods: a move swaps entries in items and a swipe deletes one, and each
 * is then passed on to the optional outside listener. The two mode flags only change what the next
 * bind draws, so a caller that passes false for the notify argument must refresh the list later.
 */
package com.renreno.kpopidoltv.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.view.FavoriteFolderItemTouchHelperCallback
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem
import java.util.Collections

/**
 * The list given here or through setItem is stored by reference, so the swaps and removals made by
 * drag and swipe change that same list.
 */
class FolderVideoRvAdapter(
    private val onClickPlayItem: OnClickPlayItem? = null,
    private val onItemMoveSwipeListener: OnItemMovedSwipeListener? = null,
    private var items: ArrayList<VideoEntity> = arrayListOf(),
) : RecyclerView.Adapter<FolderVideoRvAdapter.ChildHolder>(),
    FavoriteFolderItemTouchHelperCallback.OnItemHelperListener {
    private var isCheckableItem: Boolean = false
    private var isDraggableItem: Boolean = false
    /**
     * Holds adapter positions, not video ids, with each position stored at most once because of
     * the contains checks in addCheckVideoIndex.
     */
    val checkedVideoIndices = arrayListOf<Int>()

    interface OnItemMovedSwipeListener {
        fun onItemMoved()
        fun onItemSwiped(pos: Int)
    }

    class ChildHolder(parent: ViewGroup) :
        SmartViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.folder_video_rv_item,
                parent,
                false
            )
        ),
        FavoriteFolderItemTouchHelperCallback.ItemTouchHelperViewHolder {
        override fun onItemSelected() {
            // Half alpha marks the row that is being dragged, and onItemClear sets it back to
            // fully opaque.
            itemView.alpha = 0.5f
        }

        override fun onItemClear() {
            itemView.alpha = 1.0f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder {
        return ChildHolder(parent)
    }

    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: ChildHolder, position: Int) {
        val item = items[position]
        holder.itemView.run {
            // Thumbnail
            Glide.with(findViewById<ImageView>(R.id.iv_thumbnail_folder_video_rv_item))
                .load(item.thumbnailUrl)
                .placeholder(R.drawable.placeholder_general)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(findViewById<ImageView>(R.id.iv_thumbnail_folder_video_rv_item))
            // Title
            findViewById<TextView>(R.id.tv_title_folder_video_rv_item).run {
                text = HtmlCompat.fromHtml(
                    item.title,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            // Sub Title
            findViewById<TextView>(R.id.tv_sub_title_folder_video_rv_item).run {
                text = HtmlCompat.fromHtml(
                    item.channelTitle,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

            // Draggable Icon
            findViewById<ImageView>(R.id.iv_draggable_icon_select_folder_video_rv_item).run {
                visibility = if (isDraggableItem) View.VISIBLE else View.GONE
            }

            // Checkbox
            findViewById<CheckBox>(R.id.cb_is_select_folder_video_rv_item).run {
                visibility = if (isCheckableItem) View.VISIBLE else View.GONE
            }
            // Clearing the listener first stops the isChecked assignment below from firing a
            // listener left by an earlier bind of this recycled view, which would change the entry
            // for that older position.
            findViewById<CheckBox>(R.id.cb_is_select_folder_video_rv_item).run {
                setOnCheckedChangeListener { _, _ -> }
            }
            findViewById<CheckBox>(R.id.cb_is_select_folder_video_rv_item).run {
                isChecked = checkedVideoIndices.contains(position)
            }
            findViewById<CheckBox>(R.id.cb_is_select_folder_video_rv_item).run {
                // Passes false so that ticking one box does not redraw the whole list. The
                // position used here is the one captured when the row was bound.
                setOnCheckedChangeListener { _, isChecked ->
                    checkVideo(position, false, isChecked)
                }
            }

            // OnClickListener
            setOnClickListener {
                // In checkable mode a tap on the row does nothing. Otherwise
                // holder.adapterPosition gives the row's current position, which after moves can
                // differ from the position it was bound with.
                if (!isCheckableItem) {
                    onClickPlayItem?.onClickPlayItem(it, holder.adapterPosition)
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun setItem(other: ArrayList<VideoEntity>) {
        items = other
        notifyDataSetChanged()
    }

    fun setIsCheckableItem(isOn: Boolean, isImmediateNotify: Boolean = true) {
        isCheckableItem = isOn
        if (isImmediateNotify) notifyDataSetChanged()
    }

    fun setVisibleDraggableIcon(isOn: Boolean, isImmediateNotify: Boolean = true) {
        isDraggableItem = isOn
        if (isImmediateNotify) notifyDataSetChanged()
    }

    fun unCheckAllVideo() {
        checkedVideoIndices.clear()
        notifyDataSetChanged()
    }

    fun checkAllVideo() {
        // Because positions already present are skipped, three items always end as exactly [0, 1,
        // 2], even if some were checked before.
        for (i in items.indices) {
            addCheckVideoIndex(i)
        }
        notifyDataSetChanged()
    }

    fun checkVideo(index: Int, isCallNotify: Boolean, isAdd: Boolean) {
        if (isAdd) {
            addCheckVideoIndex(index)
        } else {
            removeCheckVideoIndex(index)
        }
        if (isCallNotify) notifyDataSetChanged()
    }

    private fun addCheckVideoIndex(index: Int) {
        if (!checkedVideoIndices.contains(index)) checkedVideoIndices.add(index)
    }

    private fun removeCheckVideoIndex(index: Int) {
        // The Kotlin remove call takes the value here, so an index of 3 removes the entry equal to
        // 3 wherever it sits in the list.
        if (checkedVideoIndices.contains(index)) checkedVideoIndices.remove(index)
    }

    /**
     * Joins the ids in list order with commas and no trailing comma; for example, ids 7 and 9 give
     * "7,9".
     */
    fun getItemIds(): String {
        var str = ""
        items.forEachIndexed { index, item ->
            str += item.id
            if (index < itemCount - 1) str += ","
        }
        return str
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Swapping in the backing list as well as on screen means that items already holds the new
        // order by the time onItemMoved informs the outside listener.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemMoved() {
        onItemMoveSwipeListener?.onItemMoved()
    }

    override fun onItemSwiped(position: Int) {
        // The entry is removed from the data before notifyItemRemoved so that getItemCount matches
        // the animation. The listener gets the position only after the list has already shrunk.
        items.removeAt(position)
        notifyItemRemoved(position)
        onItemMoveSwipeListener?.onItemSwiped(position)
    }

}
