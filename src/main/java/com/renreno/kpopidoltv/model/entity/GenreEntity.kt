/*
 * Gson maps a JSON genre object's name, numeric code and image URL onto this immutable class.
 */
package com.renreno.kpopidoltv.model.entity

import com.google.gson.annotations.SerializedName

data class GenreEntity(
    @SerializedName("name")
    val name : String,
    @SerializedName("code")
    val code : Number,
    @SerializedName("imageUrl")
    val imageUrl : String,
)
