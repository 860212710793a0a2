/*
 * Connects the app's screens to VideoRepository. Each public method starts one repository request
 * on the RxJava io scheduler and handles the resulting VideoResponseEntity on the Android main
 * thread. Requests that load lists store entity.obj in a private MutableLiveData, which screens
 * observe through a read-only LiveData of the same name, and then call successCallback. Requests
 * that create, change or delete albums, likes or videos report back only through their callbacks.
 * Most requests choose among success, fail and error callbacks by isResult or a thrown error.
 * isHaveVideoInAlbum decides on obj instead. Every subscription goes into one CompositeDisposable,
 * which onCleared clears.
 */
package com.renreno.kpopidoltv.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.CategoryEntity
import com.renreno.kpopidoltv.model.entity.GenreEntity
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.model.entity.VideoResponseEntity
import com.renreno.kpopidoltv.model.repository.VideoRepository
import com.renreno.kpopidoltv.util.Util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Holds no request state besides the LiveData lists and the subscriptions, so methods can be
 * called in any order and repeated. When two requests for the same list overlap, each successful
 * answer replaces the value as it arrives, so the last one to arrive wins.
 */
class VideoViewModel : ViewModel() {
    /**
     * Backing store written only by getHotSongs, always on the main thread. It stays null until
     * the first successful response, and a failed or errored request leaves the previous list in
     * place.
     */
    private var _hotSongs = MutableLiveData<ArrayList<VideoEntity>>()
    /**
     * Written only by getNewSongs, with the same null-until-loaded and keep-on-failure rules as
     * _hotSongs.
     */
    private var _newSongs = MutableLiveData<ArrayList<VideoEntity>>()
    /**
     * Written only by getGenreEntities. It holds the list for whichever country was answered last.
     */
    private var _genreEntities = MutableLiveData<ArrayList<GenreEntity>>()
    /**
     * Written only by getGenreSongs. It holds one genre's songs at a time.
     */
    private var _genreSongs = MutableLiveData<ArrayList<VideoEntity>>()
    /**
     * Written only by getSearchSongs. Each successful search replaces the whole list.
     */
    private var _searchSongs = MutableLiveData<ArrayList<VideoEntity>>()
    /**
     * Set by getPublicAlbums and also edited in place by increaseCntViewPublicAlbum, which changes
     * entries inside the current list without setting a new value.
     */
    private var _publicAlbums = MutableLiveData<ArrayList<AlbumEntity>>()
    /**
     * Written only by getFavoriteAlbums. None of the album-changing methods touch it.
     */
    private var _favoriteAlbums = MutableLiveData<ArrayList<AlbumEntity>>()
    /**
     * Written only by getCategoryEntities.
     */
    private var _categoryEntities = MutableLiveData<ArrayList<CategoryEntity>>()
    /**
     * Written only by getVideosInAlbum. It holds one album's videos, and the album id is not kept
     * alongside it.
     */
    private var _videosInAlbum = MutableLiveData<ArrayList<VideoEntity>>()

    /**
     * Typed as LiveData so that screens can observe the list but not set it. The getter returns
     * the same instance as _hotSongs.
     */
    val hotSongs: LiveData<ArrayList<VideoEntity>>
        get() = _hotSongs
    val newSongs: LiveData<ArrayList<VideoEntity>>
        get() = _newSongs
    val genreEntities: LiveData<ArrayList<GenreEntity>>
        get() = _genreEntities
    val genreSongs: LiveData<ArrayList<VideoEntity>>
        get() = _genreSongs
    val searchSongs: LiveData<ArrayList<VideoEntity>>
        get() = _searchSongs
    val publicAlbums: LiveData<ArrayList<AlbumEntity>>
        get() = _publicAlbums
    val favoriteAlbums: LiveData<ArrayList<AlbumEntity>>
        get() = _favoriteAlbums
    val categoryEntities: LiveData<ArrayList<CategoryEntity>>
        get() = _categoryEntities
    val videosInAlbum: LiveData<ArrayList<VideoEntity>>
        get() = _videosInAlbum

    /** The requests' subscriptions, disposed when the view model is cleared. */
    private val disposables = CompositeDisposable()

    /**
     * clear() disposes every pending request but leaves the container usable, unlike dispose(). A
     * callback that arrives later is dropped, so successCallback, failCallback and errorCallback
     * never run on a finished screen.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * The returned Disposable joins disposables, so no callback runs after the owning screen is
     * gone and the view model cleared.
     */
    @SuppressLint("CheckResult")
    fun getHotSongs(
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        // subscribeOn moves the repository work off the main thread. observeOn brings results back
        // to the main thread, which setting LiveData.value requires; without it, assigning value
        // would throw.
        VideoRepository.getHotSongs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<VideoEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<VideoEntity>>) {
                    // Logs the result flag and the server message whatever the branch, so a
                    // refused request still leaves its msg in the log.
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    // The list is published before successCallback runs. Active observers are
                    // notified during the assignment, and a callback that reads hotSongs.value
                    // already sees the new list.
                    if(entity.isResult){
                        _hotSongs.value = entity.obj
                        successCallback?.invoke()
                    }else{
                        // The server answered but with isResult false. hotSongs keeps its previous
                        // value, and msg is only logged, not passed to failCallback.
                        failCallback?.invoke()
                    }
                }
            }, object : Consumer<Throwable> {
                // Any Throwable from the request, such as a network or parsing failure, ends up
                // here. Without this consumer, RxJava would hand the error to its global error
                // handler.
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Same flow as getHotSongs, writing newSongs. All three callbacks default to null, so a caller
     * passing none relies only on observing newSongs.
     */
    @SuppressLint("CheckResult")
    fun getNewSongs(
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.getNewSongs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<VideoEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<VideoEntity>>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult){
                        _newSongs.value = entity.obj
                        successCallback?.invoke()
                    }else{
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * countryCode goes to the repository unchanged. A successful answer replaces genreEntities as
     * a whole rather than merging it with an earlier country's list.
     */
    @SuppressLint("CheckResult")
    fun getGenreEntities(
        countryCode : String,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.getGenreEntities(countryCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<GenreEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<GenreEntity>>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult){
                        _genreEntities.value = entity.obj
                        successCallback?.invoke()
                    }else{
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * genreCode is a Number, so Int or Long codes both compile. If a caller switches genres
     * quickly, an earlier genre's answer that arrives last will be what genreSongs shows.
     */
    @SuppressLint("CheckResult")
    fun getGenreSongs(
        genreCode: Number,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.getGenreSongs(genreCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<VideoEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<VideoEntity>>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        _genreSongs.value = entity.obj
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * limit defaults to 50 and, unlike the album methods, is not nullable. searchWord is sent as
     * given, so blank or untrimmed words reach the repository unchanged.
     */
    @SuppressLint("CheckResult")
    fun getSearchSongs(
        searchWord: String,
        limit: Number = 50,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.getSearchSongs(searchWord, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<VideoEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<VideoEntity>>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        // Results are not appended. A second search, even for the same word, swaps
                        // in its own list.
                        _searchSongs.value = entity.obj
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * page starts at 1 by default and limit defaults to 0, also when null is passed; what a limit
     * of 0 means is decided by the repository. isPublic left null applies no public or private filter from this side.
     */
    @SuppressLint("CheckResult")
    fun getFavoriteAlbums(
        page: Number? = 1,
        limit: Number? = 0,
        userUid: String,
        countryCode: String,
        isPublic: Boolean? = null,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.getFavoriteAlbums(page ?: 1, limit ?: 0, userUid, countryCode, isPublic)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<AlbumEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<AlbumEntity>>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        // favoriteAlbums holds only the last page received. A page 2 answer
                        // replaces page 1 instead of extending it.
                        _favoriteAlbums.value = entity.obj
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * page and limit get the same null-to-default handling as in getFavoriteAlbums. For example,
     * page = null and limit = 20 send page 1 and limit 20. categoryCode and sortCode go through as
     * null when left out, leaving any filter or order to the repository.
     */
    @SuppressLint("CheckResult")
    fun getPublicAlbums(
        page: Number? = 1,
        limit: Number? = 0,
        userUid: String,
        countryCode: String,
        categoryCode: String? = null,
        sortCode: Number? = null,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.getPublicAlbums(page ?: 1, limit ?: 0, userUid, countryCode, categoryCode, sortCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<AlbumEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<AlbumEntity>>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        // Replaces publicAlbums. increaseCntViewPublicAlbum later edits entries of
                        // this same list object.
                        _publicAlbums.value = entity.obj
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Creates an album but publishes nothing. favoriteAlbums is not refreshed here, so a screen
     * showing that list must call getFavoriteAlbums again, for example from successCallback, to
     * see the new album. isDefaultAlbum is false unless the caller sets it.
     */
    @SuppressLint("CheckResult")
    fun createFavoriteAlbum(
        userUid: String,
        title: String,
        country: String,
        categoryCode: String,
        isPublic: Boolean,
        isDefaultAlbum: Boolean = false,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.createFavoriteAlbum(userUid, title, country, categoryCode, isPublic, isDefaultAlbum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    // The body is typed Any and never read. Only isResult decides between
                    // successCallback and failCallback.
                    if(entity.isResult) {
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Same flow as getGenreEntities, keyed by country and written to categoryEntities.
     */
    @SuppressLint("CheckResult")
    fun getCategoryEntities(country: String, successCallback: (() -> Unit)? = null, failCallback: (() -> Unit)? = null, errorCallback: (() -> Unit)? = null) {
        VideoRepository.getCategoryEntities(country)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<CategoryEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<CategoryEntity>>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        _categoryEntities.value = entity.obj
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Sends the album's title, category and visibility together. Like createFavoriteAlbum, it
     * leaves favoriteAlbums and publicAlbums as they were, so any shown list stays as loaded until
     * it is fetched again.
     */
    @SuppressLint("CheckResult")
    fun modifyFavoriteAlbum(
        id : String,
        userUid: String,
        title: String,
        categoryCode: String,
        isPublic: Boolean,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.modifyFavoriteAlbum(id, userUid, title, categoryCode, isPublic)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Passes both id and userUid to the repository. On success nothing is removed from
     * favoriteAlbums here, and videosInAlbum can still hold this album's videos if it was the last
     * one loaded.
     */
    @SuppressLint("CheckResult")
    fun deleteFavoriteAlbum(
        id : String,
        userUid: String,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.deleteFavoriteAlbum(id, userUid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Passes the video's id, title, channel title and thumbnail URL to the repository as given,
     * for album id. videosInAlbum is not updated, so an open album view needs getVideosInAlbum to
     * show the addition.
     */
    @SuppressLint("CheckResult")
    fun addVideoToFavoriteAlbum(
        id : String,
        ytVideoId: String,
        title: String,
        channelTitle: String,
        thumbnailUrl: String,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.addVideoToFavoriteAlbum(id, ytVideoId, title, channelTitle, thumbnailUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * id and userUid are optional and go through as null when left out. What a null id or userUid
     * means is decided by the repository.
     */
    @SuppressLint("CheckResult")
    fun isHaveVideoInAlbum(
        id : String? = null,
        userUid: String? = null,
        ytVideoId: String,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.isHaveVideoInAlbum(id, userUid, ytVideoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Boolean>> {
                override fun accept(entity: VideoResponseEntity<Boolean>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    // The branch reads obj, not isResult. Any obj other than true goes to
                    // failCallback whatever isResult says, so failCallback covers both a video
                    // that is absent and a refused request. Thrown failures still go to
                    // errorCallback.
                    if(entity.obj == true) {
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Reports only through callbacks. Nothing in publicAlbums or favoriteAlbums changes here, so a
     * screen showing like state updates or reloads it itself.
     */
    @SuppressLint("CheckResult")
    fun addLikeToAlbum(
        userUid: String,
        albumId: String,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.addLikeToAlbum(userUid, albumId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Counterpart of addLikeToAlbum, with the same arguments and the same callback-only result.
     */
    @SuppressLint("CheckResult")
    fun removeLikeToAlbum(
        userUid: String,
        albumId: String,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.removeLikeToAlbum(userUid, albumId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult) {
                        successCallback?.invoke()
                    } else {
                        failCallback?.invoke()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Loading a second album replaces the first album's list. The id is not stored, so observers
     * cannot tell from videosInAlbum alone which album it belongs to.
     */
    @SuppressLint("CheckResult")
    fun getVideosInAlbum(
        id: String,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.getVideosInAlbum(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<ArrayList<VideoEntity>>> {
                override fun accept(entity: VideoResponseEntity<ArrayList<VideoEntity>>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult){
                        _videosInAlbum.value = entity.obj
                        successCallback?.invoke()
                    }else{
                        failCallback?.invoke()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    @SuppressLint("CheckResult")
    fun increaseCntViewPublicAlbum(
        id: String,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.increaseCntViewPublicAlbum(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult){
                        // On success, this finds the first entry in the current publicAlbums list
                        // whose id matches and raises its cntView by one in place, e.g. 7 becomes
                        // 8. No new value is set, so observers are not notified, and the change
                        // shows only when the list is next read or redrawn. If publicAlbums was
                        // never loaded or has no such id, nothing changes and successCallback
                        // still runs.
                        _publicAlbums.value?.firstOrNull { it.id == id }?.let {
                            // The count goes through toInt() before the increment. If cntView
                            // arrived as a Double such as 7.0, it is stored as the Int 8.
                            it.cntView = it.cntView.toInt() + 1
                        }
                        successCallback?.invoke()
                    }else{
                        failCallback?.invoke()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Sends favoriteVideoIds for album id and owner userUid. On success videosInAlbum is left as
     * it was, so a caller showing that album reloads it with getVideosInAlbum.
     */
    @SuppressLint("CheckResult")
    fun modifyVideosInFavoriteAlbum(
        id: String,
        userUid: String,
        favoriteVideoIds: ArrayList<String>,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.modifyVideosInFavoriteAlbum(id, userUid, favoriteVideoIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult){
                        successCallback?.invoke()
                    }else{
                        failCallback?.invoke()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * srcVideoIndices are positions in the source album, passed on as given. The view model does
     * not check them against videosInAlbum and refreshes neither album's list.
     */
    @SuppressLint("CheckResult")
    fun moveVideosToAlbum(
        userUid: String,
        srcId: String,
        destId: String,
        srcVideoIndices: ArrayList<Int>,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.moveVideosToAlbum(userUid, srcId, destId, srcVideoIndices)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult){
                        successCallback?.invoke()
                    }else{
                        failCallback?.invoke()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

    /**
     * Same arguments and flow as moveVideosToAlbum. It differs only in the repository call it
     * makes.
     */
    @SuppressLint("CheckResult")
    fun copyVideosToAlbum(
        userUid: String,
        srcId: String,
        destId: String,
        srcVideoIndices: ArrayList<Int>,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        VideoRepository.copyVideosToAlbum(userUid, srcId, destId, srcVideoIndices)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<VideoResponseEntity<Any>> {
                override fun accept(entity: VideoResponseEntity<Any>) {
                    Log.d("VideoViewModel[${entity.isResult}]: ${entity.msg}")
                    if(entity.isResult){
                        successCallback?.invoke()
                    }else{
                        failCallback?.invoke()
                    }
                }
            }, object : Consumer<Throwable> {
                // As in every method, only the message is logged. The Throwable is not passed to
                // errorCallback, so callers cannot tell a network failure from any other error.
                override fun accept(e: Throwable) {
                    Log.d("VideoViewModel: ${e.message}")
                    errorCallback?.invoke()
                }
            }).let(disposables::add)
    }

}
