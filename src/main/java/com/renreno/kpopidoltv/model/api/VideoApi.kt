/*
 * A static facade over the remote video service, with one method per endpoint and no state of its
 * own. Each method reads the base URL, asks RetrofitCreator for a VideoService bound to it, and
 * returns that service call's Observable unchanged. Arguments pass through in the same order, and
 * nullable ones stay nullable. Results arrive wrapped in VideoResponseEntity, holding entity lists
 * for lookups and Any or Boolean for album changes and checks. The calls need no set order, but
 * album edits take an album id, which callers can read from the album lists these methods fetch.
 */
package com.renreno.kpopidoltv.model.api

import com.renreno.kpopidoltv.model.api.interfaces.VideoService
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.CategoryEntity
import com.renreno.kpopidoltv.model.entity.GenreEntity
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.model.entity.VideoResponseEntity
import com.renreno.kpopidoltv.util.RetrofitCreator

import io.reactivex.Observable

class VideoApi {
    companion object {
        /**
         * This is a getter with no backing field, so the system property is read again on every
         * call. Setting "kpopidoltv.api.baseUrl" at runtime therefore redirects all later
         * requests, and the literal address is used whenever the property is unset.
         */
        private val baseUrl get() = System.getProperty("kpopidoltv.api.baseUrl", "http://203.0.113.10:44005/")

        fun getHotSongs(): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> {
            // Every method repeats this pattern: it reads baseUrl, gets a service from
            // RetrofitCreator, and returns the service call directly with no mapping or error
            // handling here.
            return RetrofitCreator.create(baseUrl, VideoService::class.java).getHotSongs()
        }

        fun getNewSongs(): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java).getNewSongs()
        }

        fun getGenreEntities(countryCode: String): Observable<VideoResponseEntity<ArrayList<GenreEntity>>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java).getGenreEntities(countryCode)
        }

        /**
         * genreCode is a Number rather than an Int, so callers can pass any numeric type straight
         * through.
         */
        fun getGenreSongs(genreCode: Number): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java).getGenreSongs(genreCode)
        }

        fun getSearchSongs(searchWord: String, limit: Number): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java).getSearchSongs(searchWord, limit)
        }

        /**
         * isPublic may be null and is handed to the service as-is, so this layer adds no
         * public/private filter of its own.
         */
        fun getFavoriteAlbums(page: Number, limit: Number, userUid: String, countryCode: String,
                              isPublic: Boolean?): Observable<VideoResponseEntity<ArrayList<AlbumEntity>>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .getFavoriteAlbums(page, limit, userUid, countryCode, isPublic)
        }

        /**
         * categoryCode and sortCode may be null and are forwarded untouched, so any choice between
         * filtered and unfiltered listing happens beyond this method.
         */
        fun getPublicAlbums(page: Number, limit: Number, userUid: String, countryCode: String,
                            categoryCode: String?, sortCode: Number?): Observable<VideoResponseEntity<ArrayList<AlbumEntity>>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .getPublicAlbums(page, limit, userUid, countryCode, categoryCode, sortCode)
        }

        /**
         * The response is typed VideoResponseEntity<Any>, so callers get no typed payload back,
         * such as the new album's id.
         */
        fun createFavoriteAlbum(userUid: String, title: String, country: String, categoryCode: String,
                                isPublic: Boolean, isDefaultAlbum: Boolean): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .createFavoriteAlbum(userUid, title, country, categoryCode, isPublic, isDefaultAlbum)
        }

        fun getCategoryEntities(country: String): Observable<VideoResponseEntity<ArrayList<CategoryEntity>>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .getCategoryEntities(country)
        }

        /**
         * country is not passed here, unlike createFavoriteAlbum, so an edit can change title,
         * category and visibility but not country.
         */
        fun modifyFavoriteAlbum(id: String, userUid: String, title: String, categoryCode: String,
                                isPublic: Boolean): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .modifyFavoriteAlbum(id, userUid, title, categoryCode, isPublic)
        }

        fun deleteFavoriteAlbum(id: String, userUid: String): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .deleteFavoriteAlbum(id, userUid)
        }

        fun addVideoToFavoriteAlbum(id: String, ytVideoId: String, title: String,
                                    channelTitle: String, thumbnailUrl: String): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .addVideoToFavoriteAlbum(id, ytVideoId, title, channelTitle, thumbnailUrl)
        }

        /**
         * Both id and userUid are nullable, so the check can be sent without one of them; only
         * ytVideoId is required.
         */
        fun isHaveVideoInAlbum(id: String?, userUid: String?, ytVideoId: String): Observable<VideoResponseEntity<Boolean>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .isHaveVideoInAlbum(id, userUid, ytVideoId)
        }

        fun addLikeToAlbum(userUid: String, albumId: String): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .addLikeToAlbum(userUid, albumId)
        }

        fun removeLikeToAlbum(userUid: String, albumId: String): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .removeLikeToAlbum(userUid, albumId)
        }

        fun getVideosInAlbum(id: String): Observable<VideoResponseEntity<ArrayList<VideoEntity>>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .getVideosInAlbum(id)
        }

        /**
         * Only the album id is sent, so nothing in this call ties the view to a user.
         */
        fun increaseCntViewPublicAlbum(id: String): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .increaseCntViewPublicAlbum(id)
        }

        /**
         * favoriteVideoIds is sent whole as one list for the album named by id and userUid.
         */
        fun modifyVideosInFavoriteAlbum(id: String, userUid: String,
                                        favoriteVideoIds: ArrayList<String>): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .modifyVideosInFavoriteAlbum(id, userUid, favoriteVideoIds)
        }

        /**
         * srcVideoIndices are positions within the source album's video list, not video ids. For
         * example, [0, 2] names the first and third videos as the server orders them, so the
         * indices should come from a fresh getVideosInAlbum result.
         */
        fun moveVideosToAlbum(userUid: String, srcId: String, destId: String,
                              srcVideoIndices: ArrayList<Int>): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .moveVideosToAlbum(userUid, srcId, destId, srcVideoIndices)
        }

        /**
         * This takes the same arguments as moveVideosToAlbum, including positional
         * srcVideoIndices; only the service call differs.
         */
        fun copyVideosToAlbum(userUid: String, srcId: String, destId: String,
                              srcVideoIndices: ArrayList<Int>): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .copyVideosToAlbum(userUid, srcId, destId, srcVideoIndices)
        }

        /**
         * No album id is passed: the target is found from userUid alone. The other four arguments
         * match addVideoToFavoriteAlbum.
         */
        fun addVideoToFavoriteDefaultAlbum(userUid: String, ytVideoId: String, title: String,
                                           channelTitle: String, thumbnailUrl: String): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .addVideoToFavoriteDefaultAlbum(userUid, ytVideoId, title, channelTitle, thumbnailUrl)
        }

        /**
         * The video is identified only by userUid and ytVideoId, with no album id or index, unlike
         * the album-level move and copy calls.
         */
        fun removeVideoToFavoriteDefaultAlbum(userUid: String, ytVideoId: String): Observable<VideoResponseEntity<Any>> {
            return RetrofitCreator.create(baseUrl, VideoService::class.java)
                    .removeVideoToFavoriteDefaultAlbum(userUid, ytVideoId)
        }
    }
}
