/*
 * Wraps a server reply as a result flag, a message and an optional payload of type T.
 */
package com.renreno.kpopidoltv.model.entity

import com.google.gson.annotations.SerializedName

data class VideoResponseEntity<T>(
    @SerializedName("result")
    val isResult : Boolean,
    @SerializedName("msg")
    val msg : String,
    @SerializedName("obj")
    val obj : T?=null,
)
