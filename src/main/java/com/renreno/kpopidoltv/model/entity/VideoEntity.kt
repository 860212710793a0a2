/*
 * Holds one video as Gson reads it from JSON, mapping the _id and yt_videoId keys onto id and
 * videoId.
 */
package com.renreno.kpopidoltv.model.entity

import com.google.gson.annotations.SerializedName

/**
 * Only rank and ch_rank are mutable; they are null when the JSON omits those keys.
 */
data class VideoEntity(
    @SerializedName("_id")
    val id : String,
    @SerializedName("rank")
    var rank : Number?=null,
    @SerializedName("ch_rank")
    var ch_rank : Number?=null,
    @SerializedName("title")
    val title : String,
    @SerializedName("channelTitle")
    val channelTitle : String,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl : String,
    @SerializedName("yt_videoId")
    val videoId : String,
)
