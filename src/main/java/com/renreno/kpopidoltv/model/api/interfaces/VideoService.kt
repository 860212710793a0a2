/*
 * Declares the Retrofit endpoints for song lists, category and genre lists, and favorite albums;
 * Retrofit builds the implementation from these annotations. Every argument travels as a URL query
 * parameter, even on POST, PATCH and DELETE, so no call sends a request body. Each method returns
 * an RxJava Observable of VideoResponseEntity typed by its payload, and the request runs when that
 * Observable is subscribed. Paths are relative and resolve against the base URL of the Retrofit
 * instance.
 */
package com.renreno.kpopidoltv.model.api.interfaces

import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.CategoryEntity
import com.renreno.kpopidoltv.model.entity.GenreEntity
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.model.entity.VideoResponseEntity

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoService {
    @GET("hot-song/")
    fun getHotSongs(): Observable<VideoResponseEntity<ArrayList<VideoEntity>>>

    @GET("new-song/")
    fun getNewSongs(): Observable<VideoResponseEntity<ArrayList<VideoEntity>>>

    /**
     * A Number is written with its toString, so passing 3 sends genre_code=3, while a Double 3.0
     * would send genre_code=3.0.
     */
    @GET("genre-song/")
    fun getGenreSongs(
        @Query("genre_code") genre_code: Number
    ): Observable<VideoResponseEntity<ArrayList<VideoEntity>>>

    /**
     * Retrofit URL-encodes searchWord, so callers pass raw text with spaces or non-ASCII
     * characters unescaped.
     */
    @GET("search-song")
    fun getSearchSongs(
        @Query("search_word") searchWord: String,
        @Query("limit") limit: Number
    ): Observable<VideoResponseEntity<ArrayList<VideoEntity>>>



    @GET("category-song/category-entity")
    fun getCategoryEntities(@Query("country") country: String): Observable<VideoResponseEntity<ArrayList<CategoryEntity>>>


    @GET("genre-song/genre-entity")
    fun getGenreEntities(@Query("country") countryCode: String): Observable<VideoResponseEntity<ArrayList<GenreEntity>>>


    /**
     * When is_public is null, Retrofit leaves the parameter out of the URL entirely instead of
     * sending an empty value.
     */
    @GET("favorite-album")
    fun getFavoriteAlbums(
        @Query("page") page: Number,
        @Query("limit") limit: Number,
        @Query("user_uid") user_uid: String,
        @Query("country") countryCode: String,
        @Query("is_public") is_public: Boolean?
    ): Observable<VideoResponseEntity<ArrayList<AlbumEntity>>>

    /**
     * categoryCode and sortCode are optional in the same way: a null drops that key from the
     * query.
     */
    @GET("favorite-album/public-album")
    fun getPublicAlbums(
        @Query("page") page: Number,
        @Query("limit") limit: Number,
        @Query("user_uid") user_uid: String,
        @Query("country") countryCode: String,
        @Query("category_code") category_code: String?,
        @Query("sort_code") sort_code: Number?
    ): Observable<VideoResponseEntity<ArrayList<AlbumEntity>>>

    @GET("favorite-album/videos-in-album")
    fun getVideosInAlbum(
        @Query("id") id: String
    ): Observable<VideoResponseEntity<ArrayList<VideoEntity>>>

    /**
     * Adding a like uses POST while removing one uses PATCH; both carry the same user and album
     * pair, and the Any payload means callers read only the response envelope.
     */
    @POST("user-like-album/add")
    fun addLikeToAlbum(
        @Query("user_uid") userUid: String,
        @Query("album_id") albumId: String
    ): Observable<VideoResponseEntity<Any>>

    @PATCH("user-like-album/remove")
    fun removeLikeToAlbum(
        @Query("user_uid") userUid: String,
        @Query("album_id") albumId: String
    ): Observable<VideoResponseEntity<Any>>

    @PATCH("favorite-album/increase-cnt-view")
    fun increaseCntViewPublicAlbum(
        @Query("id") id: String
    ): Observable<VideoResponseEntity<Any>>

    /**
     * Either id or userUid may be null and is then omitted, so the call can name the album by its
     * id, by the user, or by both.
     */
    @GET("favorite-album/is-have-video")
    fun isHaveVideoInAlbum(
        @Query("id") id: String?,
        @Query("user_uid") userUid: String?,
        @Query("yt_video_id") ytVideoId: String
    ): Observable<VideoResponseEntity<Boolean>>

    @DELETE("favorite-album")
    fun deleteFavoriteAlbum(
        @Query("id") id: String,
        @Query("user_uid") userUid: String
    ): Observable<VideoResponseEntity<Any>>

    /**
     * The two booleans are sent as the text true or false in the URL.
     */
    @POST("favorite-album")
    fun createFavoriteAlbum(
        @Query("user_uid") userUid: String,
        @Query("title") title: String,
        @Query("country") country: String,
        @Query("category_code") categoryCode: String,
        @Query("is_public") isPublic: Boolean,
        @Query("is_default_album") isDefaultAlbum: Boolean
    ): Observable<VideoResponseEntity<Any>>

    @PATCH("favorite-album/add-video")
    fun addVideoToFavoriteAlbum(
        @Query("id") id: String,
        @Query("yt_video_id") ytVideoId: String,
        @Query("title") title: String,
        @Query("channel_title") channelTitle: String,
        @Query("thumbnail_url") thumbnailUrl: String
    ): Observable<VideoResponseEntity<Any>>

    /**
     * Retrofit repeats the key once per list element, so indices [0, 2] become
     * src_video_indices=0&src_video_indices=2, and an empty list adds no key.
     */
    @PATCH("favorite-album/copy-videos")
    fun copyVideosToAlbum(
        @Query("user_uid") userUid: String,
        @Query("src_id") srcId: String,
        @Query("dest_id") destId: String,
        @Query("src_video_indices") srcVideoIndices: ArrayList<Int>
    ): Observable<VideoResponseEntity<Any>>

    /**
     * favoriteVideoIds is expanded into one repeated favorite_video_ids key per id, in list order.
     */
    @PATCH("favorite-album/modify-video")
    fun modifyVideosInFavoriteAlbum(
        @Query("id") id: String,
        @Query("user_uid") userUid: String,
        @Query("favorite_video_ids") favoriteVideoIds: ArrayList<String>
    ): Observable<VideoResponseEntity<Any>>

    @PATCH("favorite-album")
    fun modifyFavoriteAlbum(
        @Query("id") id: String,
        @Query("user_uid") userUid: String,
        @Query("title") title: String,
        @Query("category_code") categoryCode: String,
        @Query("is_public") isPublic: Boolean
    ): Observable<VideoResponseEntity<Any>>

    /**
     * Takes the same arguments as copyVideosToAlbum and differs only in the path it calls.
     */
    @PATCH("favorite-album/move-videos")
    fun moveVideosToAlbum(
        @Query("user_uid") userUid: String,
        @Query("src_id") srcId: String,
        @Query("dest_id") destId: String,
        @Query("src_video_indices") srcVideoIndices: ArrayList<Int>
    ): Observable<VideoResponseEntity<Any>>

    /**
     * No album id is passed; the target album is named only through user_uid and the default-album
     * path.
     */
    @PATCH("favorite-album/add-video-to-default-favorite-album")
    fun addVideoToFavoriteDefaultAlbum(
        @Query("user_uid") userUid: String,
        @Query("yt_video_id") ytVideoId: String,
        @Query("title") title: String,
        @Query("channel_title") channelTitle: String,
        @Query("thumbnail_url") thumbnailUrl: String
    ): Observable<VideoResponseEntity<Any>>

    /**
     * Identifies the video only by ytVideoId, unlike the add call, which also sends title, channel
     * and thumbnail.
     */
    @PATCH("favorite-album/remove-video-to-default-favorite-album")
    fun removeVideoToFavoriteDefaultAlbum(
        @Query("user_uid") userUid: String,
        @Query("yt_video_id") ytVideoId: String
    ): Observable<VideoResponseEntity<Any>>

}
