/*
 * Acts as a single shared entry point for song, genre, category and album requests. Every function
 * passes its arguments to the VideoApi function of the same name in the same order and returns
 * that Observable unchanged, with no caching, mapping or error handling. Each stream's payload
 * comes wrapped in a VideoResponseEntity. The only logic added here is the default argument
 * values, which Kotlin fills in at the call site, so changing a default here changes what every
 * caller that omits it sends to VideoApi.
 */
package com.renreno.kpopidoltv.model.repository

import com.renreno.kpopidoltv.model.api.VideoApi
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.CategoryEntity
import com.renreno.kpopidoltv.model.entity.GenreEntity
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.model.entity.VideoResponseEntity

import io.reactivex.Observable

/**
 * Declared as an object, so there is one instance, and it holds no state of its own.
 */
object VideoRepository {
    fun getHotSongs(): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> = VideoApi.getHotSongs()

    fun getNewSongs(): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> = VideoApi.getNewSongs()

    fun getGenreEntities(countryCode: String): Observable<VideoResponseEntity<ArrayList<GenreEntity>>> = VideoApi.getGenreEntities(countryCode)

    fun getGenreSongs(genreCode: Number): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> = VideoApi.getGenreSongs(genreCode)

    /**
     * limit defaults to 50, so getSearchSongs("x") forwards "x" and 50.
     */
    fun getSearchSongs(searchWord: String, limit: Number = 50): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> = VideoApi.getSearchSongs(searchWord, limit)

    /**
     * limit has a default but is followed by required parameters, so a positional call must still
     * supply limit; to skip it, pass userUid and countryCode by name. A null isPublic is forwarded
     * as null.
     */
    fun getFavoriteAlbums(page: Number,
                          limit: Number = 50,
                          userUid: String,
                          countryCode: String,
                          isPublic: Boolean? = null): Observable<VideoResponseEntity<ArrayList<AlbumEntity>>>
            = VideoApi.getFavoriteAlbums(page, limit, userUid, countryCode, isPublic)

    /**
     * The same rule as getFavoriteAlbums applies here: skipping limit needs named arguments. A
     * null categoryCode or sortCode is forwarded unchanged.
     */
    fun getPublicAlbums(page: Number,
                        limit: Number = 50,
                        userUid: String,
                        countryCode: String,
                        categoryCode: String? = null,
                        sortCode: Number? = null): Observable<VideoResponseEntity<ArrayList<AlbumEntity>>>
            = VideoApi.getPublicAlbums(page, limit, userUid, countryCode, categoryCode, sortCode)

    /**
     * The three adjacent String parameters after userUid are forwarded positionally, so reordering
     * either parameter list would silently swap them. isDefaultAlbum is false unless a caller
     * passes true.
     */
    fun createFavoriteAlbum(userUid: String, title: String,country: String, categoryCode: String, isPublic: Boolean, isDefaultAlbum: Boolean = false): Observable<VideoResponseEntity<Any>> =
            VideoApi.createFavoriteAlbum(userUid, title,country, categoryCode, isPublic, isDefaultAlbum)

    fun getCategoryEntities(country: String): Observable<VideoResponseEntity<ArrayList<CategoryEntity>>> = VideoApi.getCategoryEntities(country)

    /**
     * Unlike createFavoriteAlbum, this takes no country and no default-album flag.
     */
    fun modifyFavoriteAlbum(id: String, userUid: String, title: String, categoryCode: String, isPublic: Boolean): Observable<VideoResponseEntity<Any>> =
            VideoApi.modifyFavoriteAlbum(id, userUid, title, categoryCode, isPublic)

    fun deleteFavoriteAlbum(id: String, userUid: String): Observable<VideoResponseEntity<Any>> = VideoApi.deleteFavoriteAlbum(id, userUid)

    fun addVideoToFavoriteAlbum(id: String, ytVideoId: String, title: String, channelTitle: String, thumbnailUrl: String): Observable<VideoResponseEntity<Any>> =
            VideoApi.addVideoToFavoriteAlbum(id, ytVideoId, title, channelTitle, thumbnailUrl)

    /**
     * Both optional parameters come before ytVideoId, so a call that omits them must pass
     * ytVideoId by name. Both may be null at once.
     */
    fun isHaveVideoInAlbum(id: String? = null, userUid: String? = null, ytVideoId: String): Observable<VideoResponseEntity<Boolean>> =
            VideoApi.isHaveVideoInAlbum(id, userUid, ytVideoId)

    fun addLikeToAlbum(userUid: String, albumId: String): Observable<VideoResponseEntity<Any>> = VideoApi.addLikeToAlbum(userUid, albumId)
    fun removeLikeToAlbum(userUid: String, albumId: String): Observable<VideoResponseEntity<Any>> = VideoApi.removeLikeToAlbum(userUid, albumId)
    fun getVideosInAlbum(id: String): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> = VideoApi.getVideosInAlbum(id)
    fun increaseCntViewPublicAlbum(id: String): Observable<VideoResponseEntity<Any>> = VideoApi.increaseCntViewPublicAlbum(id)
    /**
     * The list is passed on as the same ArrayList reference.
     */
    fun modifyVideosInFavoriteAlbum(id: String, userUid: String, favoriteVideoIds: ArrayList<String>): Observable<VideoResponseEntity<Any>> =
            VideoApi.modifyVideosInFavoriteAlbum(id, userUid, favoriteVideoIds)

    /**
     * The videos are chosen by Int indices into the source album, not by the id strings that
     * modifyVideosInFavoriteAlbum takes.
     */
    fun moveVideosToAlbum(userUid: String, srcId: String, destId: String, srcVideoIndices: ArrayList<Int>): Observable<VideoResponseEntity<Any>> =
            VideoApi.moveVideosToAlbum(userUid, srcId, destId, srcVideoIndices)

    fun copyVideosToAlbum(userUid: String, srcId: String, destId: String, srcVideoIndices: ArrayList<Int>): Observable<VideoResponseEntity<Any>> =
            VideoApi.copyVideosToAlbum(userUid, srcId, destId, srcVideoIndices)

    /**
     * Identifies the target by userUid instead of an album id, unlike addVideoToFavoriteAlbum.
     */
    fun addVideoToFavoriteDefaultAlbum(userUid: String, ytVideoId: String, title: String, channelTitle: String, thumbnailUrl: String): Observable<VideoResponseEntity<Any>> =
            VideoApi.addVideoToFavoriteDefaultAlbum(userUid, ytVideoId, title, channelTitle, thumbnailUrl)

    /**
     * Needs only userUid and ytVideoId, with no album id or video details.
     */
    fun removeVideoToFavoriteDefaultAlbum(userUid: String, ytVideoId: String): Observable<VideoResponseEntity<Any>> =
            VideoApi.removeVideoToFavoriteDefaultAlbum(userUid, ytVideoId)
}
