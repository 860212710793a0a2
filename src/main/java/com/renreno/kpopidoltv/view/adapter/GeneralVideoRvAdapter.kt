/*
 * Shows a list of VideoEntity rows, each with a thumbnail, an optional rank and rank-change
 * marker, a title, a channel name and favorite and share buttons. Tapping a row passes its
 * position to onClickPlayItem, makes it the one entry in selectedItems and rebinds every row, so
 * onSelect can restyle both the new and the old selected row. setItem swaps in a new list and
 * redraws it. Every callback is optional, and a null one means that event is ignored.
 */
package com.renreno.kpopidoltv.view.adapter

import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem

import kotlinx.android.synthetic.main.general_video_rv_item.view.*

import java.util.ArrayList

class GeneralVideoRvAdapter(
    private val colorTitle : String? = null,
    private val onClickPlayItem: OnClickPlayItem? = null,
    private val onSelect: OnSelectListener? = null,
    private val onMoreListener: OnMoreListener? = null,
    private val isShowRightContainer : Boolean = true,
    private var items: ArrayList<VideoEntity> = ArrayList()) :
    RecyclerView.Adapter<GeneralVideoRvAdapter.ChildHolder>() {

    /**
     * Maps an adapter position to its selected flag. setSelectOnlyOne keeps at most one true
     * entry. Because the key is a position, a selection stays on the same index after setItem
     * replaces the list.
     */
    private val selectedItems = SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder = ChildHolder(parent)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ChildHolder, position: Int) {

        val item = items[position]

        holder.itemView.apply {

            // The placeholder drawable shows until the thumbnail loads, and the image then
            // cross-fades in.
            Glide.with(iv_thumbnail_general_video_rv_item)
                .load(item.thumbnailUrl)
                .placeholder(R.drawable.placeholder_general)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_thumbnail_general_video_rv_item)

            // Both branches set visibility because holders are reused. Without the VISIBLE branch,
            // a row that was bound to an unranked item would keep its rank box hidden after it is
            // rebound to a ranked item.
            if ( item.rank == null) rl_for_popular_info_general_video_rv_item.visibility = View.GONE
            else {
                rl_for_popular_info_general_video_rv_item.visibility = View.VISIBLE
                tv_rank_general_video_rv_item.text = item.rank.toString()
            }

            // A null ch_rank hides the arrow and the no-change icon. Zero shows the no-change
            // icon, and a positive or negative value shows the up or down arrow.
            // iv_change_rank is hidden in every non-null case.
            if( item.ch_rank != null ) {
                if( item.ch_rank!!.toInt() == 0 ) {
                    iv_rank_arrow_general_video_rv_item.visibility = View.GONE
                    iv_change_rank_general_video_rv_item.visibility = View.GONE
                    iv_no_change_rank_icon_general_video_rv_item.visibility = View.VISIBLE
                }
                else if( item.ch_rank!!.toInt() > 0 ) {
                    iv_rank_arrow_general_video_rv_item.visibility = View.VISIBLE
                    iv_change_rank_general_video_rv_item.visibility = View.GONE
                    iv_no_change_rank_icon_general_video_rv_item.visibility = View.GONE
                    iv_rank_arrow_general_video_rv_item.setImageResource(R.drawable.icons_rank_up)
                }
                else if( item.ch_rank!!.toInt() < 0 ) {
                    iv_rank_arrow_general_video_rv_item.visibility = View.VISIBLE
                    iv_change_rank_general_video_rv_item.visibility = View.GONE
                    iv_no_change_rank_icon_general_video_rv_item.visibility = View.GONE
                    iv_rank_arrow_general_video_rv_item.setImageResource(R.drawable.icons_rank_down)
                }
            } else {
                iv_rank_arrow_general_video_rv_item.visibility = View.GONE
                iv_no_change_rank_icon_general_video_rv_item.visibility = View.GONE
            }

            // Titles are parsed as HTML, so entities such as &amp; are shown decoded.
            tv_title_general_video_rv_item.text = HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // colorTitle must be a string that Color.parseColor accepts, such as "#FF0000", or
            // binding throws IllegalArgumentException. When colorTitle is null, the title keeps
            // its layout color.
            if (colorTitle != null)  tv_title_general_video_rv_item.setTextColor(Color.parseColor(colorTitle))

            tv_sub_title_general_video_rv_item.text = HtmlCompat.fromHtml(item.channelTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)

            setOnClickListener {
                // Reports the position captured when this row was bound, not one looked up at
                // click time.
                onClickPlayItem?.onClickPlayItem(it, position)

                setSelectOnlyOne(position)
                // Rebinding all rows is what sends unSelected to the row that was selected before.
                // setSelectOnlyOne alone only updates the map.
                notifyDataSetChanged()
            }

            // Let the listener style the row according to its selection state
            if(selectedItems.get(position, false)) { onSelect?.selected(this) } else { onSelect?.unSelected(this) }

            iv_favorite_btn_general_video_rv_item.setOnClickListener {
                onMoreListener?.onAddFavorite(item)
            }

            iv_share_btn_general_video_rv_item.setOnClickListener {
                onMoreListener?.onShare(item)
            }

            // Set on every bind, so the constructor flag applies the same way to every row.
            fl_right_container_general_video_rv_item.visibility = if(isShowRightContainer) View.VISIBLE else View.GONE
        }
    }

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    class ChildHolder(parent: ViewGroup):
        SmartViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.general_video_rv_item, parent, false))


    /**
     * For example, selecting 3 and then 5 leaves only 5 marked true. Nothing is redrawn here, so
     * the caller must notify the adapter.
     */
    fun setSelectOnlyOne(pos: Int) {
        selectedItems.clear()
        selectedItems.put(pos, true)
    }

    /**
     * Keeps a reference to the caller's list instead of a copy, so later changes to that list
     * appear on the next bind.
     */
    fun setItem(other: ArrayList<VideoEntity>) {
        items = other
        notifyDataSetChanged()
    }

    /**
     * Called on each bind with the row's root view. It must undo any selected styling in
     * unSelected, because rows are reused.
     */
    interface OnSelectListener {
        fun selected( item : View )
        fun unSelected( item : View )
    }

    interface OnMoreListener {
        fun onAddFavorite(item: VideoEntity)
        fun onShare(item: VideoEntity)
    }
}
