/*
 * Base holder that exposes the inflated row as containerView, letting Kotlin Android Extensions
 * treat it as a LayoutContainer.
 */
package com.renreno.kpopidoltv.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class SmartViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer
