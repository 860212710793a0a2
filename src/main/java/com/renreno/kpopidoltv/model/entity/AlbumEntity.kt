/*
 * Holds one album as Gson reads it from the album endpoints, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package com.renreno.kpopidoltv.model.entity

import com.google.gson.annotations.SerializedName

/**
 * Only cntView is a var, so a held instance can take a new view count without copying; the JSON
 * key _id fills id.
 */
data class AlbumEntity(
    @SerializedName("_id") val id: String,
    @SerializedName("user_uid") val userUid: String,
    @SerializedName("title") val title: String,
    @SerializedName("category_code") val categoryCode: String,
    @SerializedName("thumbnail_url") val thumbnailUrl: String,
    @SerializedName("favorite_video_ids") val favoriteVideoIds: ArrayList<String>,
    @SerializedName("is_public") val isPublic: Boolean,
    @SerializedName("country") val country: String,
    @SerializedName("is_default_album") val isDefaultAlbum: Boolean,
    @SerializedName("cnt_like") val cntLike: Number,
    @SerializedName("cnt_view") var cntView: Number,
    @SerializedName("is_like") val isLike: Boolean
)
