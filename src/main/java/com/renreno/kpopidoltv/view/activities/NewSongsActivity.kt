/*
 * Shows a list of new songs from VideoViewModel and lets the user play them, share them or add
 * them to a favorite folder. The view model's LiveData feeds the recycler adapter and both
 * favorite dialogs through observers tied to this activity's lifecycle. Tapping a song shows an
 * interstitial ad first; when the ad closes, the current new-songs list becomes the play list and
 * PlayerService starts at the tapped position. The favorite-video dialog can open the new-folder
 * dialog, and each successful folder creation reloads the album list, which the observer then
 * pushes back into the open video dialog.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.service.PlayerService
import com.renreno.kpopidoltv.service.cyebiz_util.Constants
import com.renreno.kpopidoltv.util.LocaleManager
import com.renreno.kpopidoltv.util.Util
import com.renreno.kpopidoltv.util.ad.AdMaster
import com.renreno.kpopidoltv.view.DialogAddFavoriteFolder
import com.renreno.kpopidoltv.view.DialogAddFavoriteVideo
import com.renreno.kpopidoltv.view.SearchBarView
import com.renreno.kpopidoltv.view.adapter.GeneralVideoRvAdapter
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem
import com.renreno.kpopidoltv.viewmodel.VideoViewModel

class NewSongsActivity: AppCompatActivity() {
    // == 필드 ==========================================================
    // 광고
    private val adMaster = AdMaster()

    // 새 노래 처리
    private val videoViewModel by lazy { ViewModelProviders.of(this).get(VideoViewModel::class.java) }
    /**
     * Built in initRecycler only if findViewById returns the recycler, because the lookup uses ?.;
     * the newSongs observer calls setItem through ?. as well.
     */
    private var newSongsAdapter: GeneralVideoRvAdapter? = null

    // 즐겨찾기 대화상자
    private var dialogAddFavoriteVideo: DialogAddFavoriteVideo? = null
    /**
     * Both dialogs are created on first use and then reused, so their listeners are set again
     * every time they open; until a dialog exists, its observer's ?. call does nothing.
     */
    private var dialogAddFavoriteFolder: DialogAddFavoriteFolder? = null

    // == 오버라이드 ====================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_songs)
 
        // Observers registered here use this activity as lifecycle owner, so they stop receiving
        // updates once it is destroyed.
        initUIEvent()
        initRecycler()

        // 광고 초기화
        adMaster.createInterstitialAd(this)
    }

    override fun onPause() {
        // Pause and destroy go to the search bar before super, while resume goes after super, so
        // the bar's state mirrors the activity's.
        findViewById<SearchBarView>(R.id.sb_new_songs_activity).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<SearchBarView>(R.id.sb_new_songs_activity).onResume()
    }

    override fun onDestroy() {
        findViewById<SearchBarView>(R.id.sb_new_songs_activity).onDestroy()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so that resources resolve in the locale chosen by LocaleManager.
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    /**
     * Copies the base configuration, which carries the locale applied in attachBaseContext, into
     * the override and keeps only the override's uiMode; for example, a night-mode uiMode survives
     * and the locale still comes from the base context.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    // == 초기화 함수 ====================================================
    private fun initUIEvent() {
        // 뒤로 가기 버튼
        findViewById<ImageView>(R.id.iv_back_btn_new_songs_activity).setOnClickListener {
            finish()
        }

        // 즐겨찾기 앨범 정보 업데이트 받기
        videoViewModel.favoriteAlbums.observe(this, {
            // Album titles keep list order, so row i in the dialog is index i of
            // favoriteAlbums.value, which onOk relies on.
            dialogAddFavoriteVideo?.setAdapterItem(Array(it.size) { i -> it[i].title })
        })

        // 즐겨찾기 카테고리 정보 업데이트 받기
        videoViewModel.categoryEntities.observe(this, {
            dialogAddFavoriteFolder?.setAdapterItem(it)
        })
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.rv_new_songs_activity)?.apply {
            layoutManager = LinearLayoutManager(this@NewSongsActivity)
            newSongsAdapter = GeneralVideoRvAdapter(null, object : OnClickPlayItem {
                // The click only registers a close callback and shows the ad; playback happens in
                // that callback.
                override fun onClickPlayItem(view: View, position: Int) {
                    // 재생 리스트 변경
                    adMaster.setOnCloseInterstitialAd {
                        // The list is read when the ad closes rather than at tap time, and
                        // position indexes into this same list.
                        videoViewModel.newSongs.value!!.let {
                            MainActivity.globalFunSetPlayItems(it)
                        }

                        // 새 노래 재생
                        PlayerService.play(this@NewSongsActivity, position, 0, Constants.NEW_SONG_KEY)
                    }.setOnOpenedInterstitialAd(null).showInterstitialAd(0)
                }
            }, null, object : GeneralVideoRvAdapter.OnMoreListener {
                // The chosen entity is captured by the dialog's OK listener for the later album
                // check.
                override fun onAddFavorite(entity: VideoEntity) {
                    // 즐겨찾기에 추가
                    callDialogAddFavoriteVideo(entity)
                }

                override fun onShare(entity: VideoEntity) {
                    // 공유 하기
                    Util.share(
                        this@NewSongsActivity,
                        getString(R.string.share_subtitle_message),
                        getString(R.string.share_message),
                        Constants.PLAY_STORE_URL
                    )
                }
            })
            adapter = newSongsAdapter
        }

        // 새 노래 업데이트 받기
        videoViewModel.newSongs.observe(this, {
            // Each emission replaces the adapter's items with the new list.
            newSongsAdapter?.setItem(it)
        })

        // 새 노래 업데이트 요청
        videoViewModel.getNewSongs()
    }

    // == Helper 함수 ====================================================
    // 즐겨 찾기에 추가 할 때 사용
    private fun callDialogAddFavoriteVideo(videoEntity: VideoEntity) {
        if (dialogAddFavoriteVideo == null) {
            dialogAddFavoriteVideo = DialogAddFavoriteVideo(this)
        }

        // Listeners are reassigned on every call so they capture the current videoEntity.
        dialogAddFavoriteVideo?.let { d ->
            d.setOnCreateListener(View.OnClickListener {
                callAddFolderPopup()
            })

            d.setOnOkListener(object : DialogAddFavoriteVideo.OnOkListener {
                // index comes from the dialog rows filled by the favoriteAlbums observer; with no
                // albums the method shows a message, returns early and leaves the dialog open so a
                // folder can be created.
                override fun onOk(index: Int) {
                    // 등록된 폴더 없으면
                    if (videoViewModel.favoriteAlbums.value.isNullOrEmpty()) {
                        // 폴더 추가 하라고 메시지 출력
                        Toast.makeText(this@NewSongsActivity, getString(R.string.idReadFovNoCnt), Toast.LENGTH_SHORT).show()
                        return
                    }

                    // 대화 상자 닫기
                    dialogAddFavoriteVideo?.dismiss()
                    // 선택된 폴더 구하기
                    val albumEntity = videoViewModel.favoriteAlbums.value!![index]
                    // Exactly one of three callbacks runs: the video is already in the album, it
                    // is not there and gets added, or the check failed.
                    videoViewModel.isHaveVideoInAlbum(albumEntity.id, null, videoEntity.videoId, {
                        // 이미 등록된 비디오
                        Toast.makeText(this@NewSongsActivity, getString(R.string.key_already_add_video), Toast.LENGTH_SHORT).show()
                    }, {
                        // 안 등록된 비디오
                        FavoriteActivity.addVideoToFavoriteAlbum(this@NewSongsActivity, videoViewModel, albumEntity, videoEntity)
                    }, {
                        // 등록 실패
                        Toast.makeText(this@NewSongsActivity, getString(R.string.bookmark_add_error), Toast.LENGTH_SHORT).show()
                    })
                }
            })

            d.setOnCancelListener(View.OnClickListener {
                dialogAddFavoriteVideo?.dismiss()
            })

            // 음악을 담을 폴더 구성
            videoViewModel.getFavoriteAlbums(
                userUid = Util.getUUID(this@NewSongsActivity),
                countryCode = LocaleManager.getLangCode(this@NewSongsActivity))
            // Albums were requested just before showing, so the list arrives asynchronously
            // through the observer in initUIEvent.
            d.show()
        }
    }

    // 새 폴더 만들기 팝업
    private fun callAddFolderPopup() {
        if (dialogAddFavoriteFolder == null) {
            dialogAddFavoriteFolder = DialogAddFavoriteFolder(this)
        }

        dialogAddFavoriteFolder?.let { d ->
            // 즐겨찾기 폴더 추가
            d.setOnOkListener(object : DialogAddFavoriteFolder.OnOkListener {
                // The dialog is dismissed right after the request is sent, without waiting for it;
                // only a successful creation triggers the album reload.
                override fun onOk(selectCategoryCode: String, albumTitle: String, isPublic: Boolean) {
                    // 폴더 생성
                    FavoriteActivity.createFavoriteAlbum(this@NewSongsActivity, videoViewModel, albumTitle, selectCategoryCode, isPublic, false, {
                        // 폴더 목록 업데이트
                        videoViewModel.getFavoriteAlbums(userUid = Util.getUUID(this@NewSongsActivity),
                                countryCode = LocaleManager.getLangCode(this@NewSongsActivity))
                    })

                    // 대화 상자 닫기
                    dialogAddFavoriteFolder?.dismiss()
                }
            })

            // 즐겨찾기 폴더 추가 취소
            d.setOnCancelListener(View.OnClickListener {
                dialogAddFavoriteFolder?.dismiss()
            })

            // Categories are requested after the dialog is shown and reach it through the
            // categoryEntities observer.
            d.show()

            // 폴더 카테고리 업데이트
            videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this))
        }
    }
}
