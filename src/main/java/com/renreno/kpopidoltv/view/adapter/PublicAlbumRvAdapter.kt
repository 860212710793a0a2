/*
 * Shows AlbumEntity rows with a thumbnail, an HTML-decoded title, like, view and video counts, and
 * like icons that follow isLike. Row taps and like-button taps go to two separate
 * OnClickPublicAlbumListener instances, and each is handed the bound AlbumEntity itself. setItems
 * replaces the list and rebinds every row. The adapter never changes isLike itself, so the icons
 * change only after the caller supplies new data.
 */
package com.renreno.kpopidoltv.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import kotlinx.android.synthetic.main.public_album_activity_rv_item.view.*

class PublicAlbumRvAdapter(
    private val onClickItem: OnClickPublicAlbumListener,
    private val onClickLike: OnClickPublicAlbumListener,
    private var items: ArrayList<AlbumEntity> = ArrayList()
) : RecyclerView.Adapter<PublicAlbumRvAdapter.ChildHolder>() {

    // Shared by both callbacks; which action happened depends on which instance was passed to the
    // constructor.
    interface OnClickPublicAlbumListener {
        fun onClick(albumEntity: AlbumEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder =
        ChildHolder(parent)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ChildHolder, position: Int) {
        val item = items[position]

        with(holder.itemView) {
            // Unlike the popular list, this thumbnail gets no corner transform.
            Glide.with(iv_thumbnail_public_album_activity_rv_item)
                .load(item.thumbnailUrl)
                .placeholder(R.drawable.placeholder_popular)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_thumbnail_public_album_activity_rv_item)


            tv_title_public_album_activity_rv_item.text =
                HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            tv_cnt_like_public_album_activity_rv_item.text = item.cntLike.toString()
            tv_cnt_view_public_album_activity_rv_item.text = item.cntView.toString()
            // The video count is the size of favoriteVideoIds; for example, three IDs show "3".
            tv_cnt_video_public_album_activity_rv_item.text = item.favoriteVideoIds.size.toString()

            // The listeners capture the item object, not the position, so each callback receives
            // the entity exactly as it was bound.
            setOnClickListener {
                onClickItem.onClick(item)
            }

            iv_like_btn_public_album_activity_rv_item.setOnClickListener {
                onClickLike.onClick(item)
            }

            // Both the button and the small count icon are chosen from isLike, so they switch
            // together on every bind.
            val likeIcon = if (item.isLike) {
                R.drawable.icons_like_on
            } else {
                R.drawable.icons_like_off
            }

            val smallLikeIcon = if (item.isLike) {
                R.drawable.icons_like_on_small
            } else {
                R.drawable.icons_like_off_small
            }

            iv_like_cnt_icon_public_album_activity_rv_item.setImageResource(smallLikeIcon)
            iv_like_btn_public_album_activity_rv_item.setImageResource(likeIcon)
        }
    }

    fun setItems(other: ArrayList<AlbumEntity>) {
        // Stores the caller's list by reference, so later changes to it show only after another
        // notify call.
        this.items = other
        notifyDataSetChanged()
    }


    class ChildHolder(parent: ViewGroup) : SmartViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.public_album_activity_rv_item,
            parent,
            false
        )
    )
}
