package com.renreno.kpopidoltv.model.data

import com.google.gson.annotations.SerializedName

// if both key names are same, @SerializedName is unnecessary
data class Todo (
    @SerializedName("todoid") val todoId: Number,
    @SerializedName("content") val content: String,
    @SerializedName("completed") val completed: String
)
