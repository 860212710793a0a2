/*
 * Shows a list of GenreEntity tiles, each with a background image loaded by Glide and the genre
 * name. Tapping a tile hands that tile's entity to onClickListener. setItems swaps the list and
 * redraws every tile.
 */
package com.renreno.kpopidoltv.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.GenreEntity

import kotlinx.android.synthetic.main.genre_main_rv_item.view.*

import java.util.ArrayList

/**
 * onClickListener is a public var, so it can be attached after construction. While it is null,
 * taps do nothing.
 */
class GenreMainRvAdapter(
    var onClickListener : GenreMainRvAdapter.OnClickListener? = null,
    private var items: ArrayList<GenreEntity> = ArrayList()) : RecyclerView.Adapter<GenreMainRvAdapter.ChildHolder>() {

    class ChildHolder(parent: ViewGroup): SmartViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.genre_main_rv_item, parent, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder {
        return ChildHolder(parent)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ChildHolder, position: Int) {

        val item = items[position]

        holder.itemView.apply {

            Glide.with(iv_bg_genre_main_rv_item.context)
                .load(item.imageUrl)
                .placeholder(R.drawable.placeholder_general)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_bg_genre_main_rv_item)

            tv_name_genre_main_rv_item.text = item.name

            // Passes the entity captured at bind time rather than a position, so the listener gets
            // the data directly.
            setOnClickListener {
                onClickListener?.onClick(item)
            }
        }
    }

    /**
     * Keeps the caller's list reference and redraws all tiles, with no diffing between the old and
     * new lists.
     */
    fun setItems(other: ArrayList<GenreEntity>) {
        items = other
        notifyDataSetChanged()
    }

    interface OnClickListener {
        fun onClick(item : GenreEntity)
    }
}
