/*
 * Shows a list of albums as RecyclerView rows, each with a thumbnail, an HTML-decoded title and a
 * favorite-video count. Each row's more button opens a spinner menu whose entries call back to
 * delete or edit that album. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, and setItems swaps the whole backing list and rebinds every row. Row taps go
 * to the optional click listener, and menu choices go to the optional OnMoreListener.
 */
package com.renreno.kpopidoltv.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.util.ReSelectableSpinner
import kotlinx.android.synthetic.main.favorite_activity_rv_item.view.*

class FavoriteRvAdapter(
    private val onClickListener: View.OnClickListener? = null,
    private val onMoreListener: OnMoreListener? = null,
    private var items: ArrayList<AlbumEntity> = arrayListOf()
) : RecyclerView.Adapter<FavoriteRvAdapter.ChildHolder>() {


    // Inflates the row layout with attachToRoot false, so that RecyclerView can attach and recycle
    // the row view itself.
    class ChildHolder(parent: ViewGroup) : SmartViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.favorite_activity_rv_item,
            parent,
            false
        )
    )


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChildHolder {
        return ChildHolder(parent)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ChildHolder, position: Int) {

        // The album is captured by the listeners set below, so a recycled row always acts on the
        // album it currently shows.
        val item = items[position]

        holder.itemView.apply {

            Glide.with(iv_thumbnail_favorite_activity_rv_item)
                .load(item.thumbnailUrl)
                .placeholder(R.drawable.placeholder_popular)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_thumbnail_favorite_activity_rv_item)

            // Titles may carry HTML markup or entities, which legacy mode turns into styled text.
            tv_title_favorite_activity_rv_item.text =
                HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY)

            // Shows how many videos are saved in this album, taken from the size of its
            // favoriteVideoIds list.
            tv_cnt_video_favorite_activity_rv_item.text = item.favoriteVideoIds.size.toString()
            // Passes the row's own view, not the album, so the listener must work out which item
            // was tapped.
            setOnClickListener {
                onClickListener?.onClick(it)
            }

            /**
             * spinner setting
             */

            rl_more_btn_favorite_activity_rv_item.setOnClickListener {
                // The spinner is opened through a click on the more area, so its dropdown acts as
                // the row's menu.
                this.sp_favorite_activity_rv_item.performClick()
            }

            val spinnerItems =
                arrayOf(context.getString(R.string.key_delete), context.getString(R.string.bookmark_button_folder_edit))

            sp_favorite_activity_rv_item.apply {
                adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, spinnerItems)
            }

            // Skips the selection event fired when the spinner is first set up
            var isInitialSelection = true
            // A new listener is set on every bind, so each bound row gets a fresh isInitialSelection
            // flag and the current album.
            sp_favorite_activity_rv_item.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        itemPosition: Int,
                        id: Long
                    ) {
                        if(isInitialSelection){
                            isInitialSelection = false
                            return
                        }

                        // The positions match the order of spinnerItems: choosing entry 0
                        // (key_delete) calls onDelete, and entry 1 (the folder-edit string) calls
                        // onModify. Reordering that array means updating these cases too.
                        when (itemPosition) {
                            0 -> {
                                onMoreListener?.onDelete(item.id, item.isDefaultAlbum)
                            }
                            1 -> {
                                onMoreListener?.onModify(item)
                            }
                        }

                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }


        }

    }

    // Keeps the given list itself rather than a copy, then redraws all rows.
    fun setItems(other: ArrayList<AlbumEntity>) {
        items = other
        notifyDataSetChanged()
    }

    fun getItemByPosition(position: Int): AlbumEntity? {
        return if (position in items.indices) {
            items[position]
        } else null
    }

    // Callbacks for the row menu: onDelete receives the album's id and its default flag, and
    // onModify receives the whole album.
    interface OnMoreListener {
        fun onDelete(albumId: String, isDefaultAlbum: Boolean)
        fun onModify(entity: AlbumEntity)
    }


}
