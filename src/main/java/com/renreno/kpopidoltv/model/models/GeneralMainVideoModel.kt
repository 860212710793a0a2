/*
 * Holds one video entry's title, thumbnail URL and optional video id.
 */
package com.renreno.kpopidoltv.model.models

data class GeneralMainVideoModel(var title: String, var thumbnailUrl: String, var videoId: String? = null)
