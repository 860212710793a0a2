/*
 * Binds a list of VideoEntity rows for a RecyclerView. Each row shows a Glide-loaded thumbnail
 * with rounded corners and an HTML-decoded title. A tap on the row goes to onClickListener with
 * the tapped view. The favorite and share icons report the bound position through OnMoreListener.
 * setItems swaps the whole list and triggers a full rebind.
 */
package com.renreno.kpopidoltv.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.VideoEntity
import kotlinx.android.synthetic.main.popular_main_rv_item.view.*

/**
 * setItems 가 실행되어 목록이 추가될 때, RecyclerView 의 LayoutManager에 의해 onCreateViewHolder 가 실행된다.
 * onCreateViewHolder 에 의해 생성된 ViewHolder를 onBindViewHolder 에서 받아 화면에 처리된다.
 */
class PopularMainRvAdapter(
    var onClickListener: View.OnClickListener? = null,
    private var onMoreListener: PopularMainRvAdapter.OnMoreListener? = null,
    private var items: ArrayList<VideoEntity> = ArrayList()
) : RecyclerView.Adapter<PopularMainRvAdapter.ChildHolder>() {

    // Callbacks for the row's icon buttons; both receive the position the row had when it was last
    // bound.
    interface OnMoreListener {
        fun onAddFavorite(position: Int)
        fun onShare(position: Int)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder =
        ChildHolder(parent)

    override fun onBindViewHolder(holder: ChildHolder, position: Int) {
        val item = items[position]
        with(holder.itemView) {
            // Glide loads from the thumbnail view's context and shows the placeholder until the
            // image arrives. It rounds corners with a 20 px radius and cross-fades the image in.
            Glide.with(iv_thumbnail_popular_rv_item.context)
                .load(item.thumbnailUrl)
                .placeholder(R.drawable.placeholder_popular)
                .transform(RoundedCorners(20))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_thumbnail_popular_rv_item)

            // Titles are parsed as HTML so that entities and tags render as styled text instead of
            // literal markup.
            val formattedTitle = HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            tv_title_popular_rv_item.text = formattedTitle

            // The callback gets the whole row view, not the item, so the receiver must work out
            // which item was tapped.
            setOnClickListener { view ->
                onClickListener?.onClick(view)
            }

            // 좋아요 버튼 클릭
            iv_favorite_btn_popular_main_rv_item.setOnClickListener {
                // With no listener set, the tap does nothing.
                onMoreListener?.let {
                    it.onAddFavorite(position)
                }
            }

            // 공유하기 버튼 클릭
            iv_share_btn_popular_main_rv_item.setOnClickListener {
                onMoreListener?.let {
                    it.onShare(position)
                }
            }
        }
    }

    fun setItems(other: ArrayList<VideoEntity>) {
        // Keeps a reference to the caller's list, so later changes to that list appear only after
        // another notify call.
        this.items = other
        notifyDataSetChanged()
    }

    class ChildHolder(parent: ViewGroup) : SmartViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.popular_main_rv_item, parent, false
        )
    )

}
