/*
 * Gson fills one category from its name and code JSON keys.
 */
package com.renreno.kpopidoltv.model.entity

import com.google.gson.annotations.SerializedName

data class CategoryEntity (
        @SerializedName("name") val name: String,
        @SerializedName("code") val code: String)
