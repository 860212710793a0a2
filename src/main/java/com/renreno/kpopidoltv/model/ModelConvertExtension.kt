/*
 * Extension functions that turn lists of video and album entities into lists of
 * GeneralMainVideoModel, copying title and thumbnail URL and keeping input order.
 */
package com.renreno.kpopidoltv.model

import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.model.models.GeneralMainVideoModel

fun ArrayList<VideoEntity>.videoEntitiesToGeneralMainVideoModels(): ArrayList<GeneralMainVideoModel> {
    val videoModels = arrayListOf<GeneralMainVideoModel>()
    this.map { videoModels.add(GeneralMainVideoModel(it.title, it.thumbnailUrl, it.videoId)) }
    return videoModels
}

fun ArrayList<AlbumEntity>.albumEntitiesToGeneralMainVideoModels(): ArrayList<GeneralMainVideoModel> {
    val videoModels = arrayListOf<GeneralMainVideoModel>()
    // Albums carry no video id, so each model is built with only the title and thumbnail.
    this.map { videoModels.add(GeneralMainVideoModel(it.title, it.thumbnailUrl)) }
    return videoModels
}
