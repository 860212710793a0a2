/*
 * Shows video entries in a RecyclerView, each row with a Glide-loaded thumbnail, an HTML-parsed
 * title and, when the entry has a video id, favorite and share buttons. Row, favorite and share
 * clicks go to the optional listeners as the row's position; a null listener makes the click do
 * nothing. The list is swapped whole through setItems, which rebinds every row.
 */
package com.renreno.kpopidoltv.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.models.GeneralMainVideoModel
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem

class GeneralMainRvAdapter (
    private var onClickPlayItem: OnClickPlayItem? = null,
    private var onMoreListener: OnMoreListener? = null,
    private var items: ArrayList<GeneralMainVideoModel> = arrayListOf()
): RecyclerView.Adapter<GeneralMainRvAdapter.ChildHolder>() {
    class ChildHolder(parent: ViewGroup): SmartViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.general_main_rv_item, parent, false))

    /**
     * Both callbacks receive the adapter position the row had when it was last bound.
     */
    interface OnMoreListener {
        fun onAddFavorite(position: Int)
        fun onShare(position: Int)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder {
        return ChildHolder(parent = parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every view state is rewritten on each bind because holders are reused; the click lambdas
     * capture position as it was at bind time and report that index until the row is bound again.
     */
    override fun onBindViewHolder(holder: ChildHolder, position: Int) {
        val item = items[position]

        holder.itemView.apply {
            findViewById<ImageView>(R.id.iv_thumbnail_general_main_rv_item).let {
                Glide.with(it.context).load(item.thumbnailUrl).placeholder(R.drawable.placeholder_general)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(findViewById(R.id.iv_thumbnail_general_main_rv_item))
            }

            findViewById<TextView>(R.id.tv_title_general_main_rv_item).apply {
                // The title is parsed as HTML, so entities such as &amp; show as their characters.
                text = HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            setOnClickListener {
                onClickPlayItem?.onClickPlayItem(it, position)
            }


            // 바로 여기서 visibility 설정

            if (item.videoId.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_favorite_btn_general_main_rv_item).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_share_btn_general_main_rv_item).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_favorite_btn_general_main_rv_item).apply {
                    visibility = View.VISIBLE

                    setOnClickListener {
                        onMoreListener?.onAddFavorite(position)
                    }
                }

                findViewById<ImageView>(R.id.iv_share_btn_general_main_rv_item).apply {
                    visibility = View.VISIBLE

                    setOnClickListener {
                        onMoreListener?.onShare(position)
                    }
                }
            }


        }
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes to it show only after another
     * notify call.
     */
    fun setItems(other: ArrayList<GeneralMainVideoModel>) {
        this.items = other
        this.notifyDataSetChanged()
    }

}
