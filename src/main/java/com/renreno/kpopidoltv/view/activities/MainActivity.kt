/*
 * Builds the app's home screen. Its horizontal rows show popular songs, new songs, public albums
 * and favorite albums, and a three-column grid shows genres; all of them are filled by observers
 * on one shared VideoViewModel whose lists the adapters display. onCreate wires views, adapters
 * and observers, onStart binds PlayerService, and every onResume requests the song and album lists
 * again. Tapping a row item either starts playback through the service or opens a detail activity.
 * The add-to-favorite flow chains two reusable dialogs: the video dialog can open the folder
 * dialog. A static instance plus the AlwaysInterface getters let the service read the current play
 * list, locale and context.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.crashlytics.android.Crashlytics
import com.google.android.material.navigation.NavigationView
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.albumEntitiesToGeneralMainVideoModels
import com.renreno.kpopidoltv.model.videoEntitiesToGeneralMainVideoModels
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.CategoryEntity
import com.renreno.kpopidoltv.model.entity.GenreEntity
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.service.PlayerService
import com.renreno.kpopidoltv.service.cyebiz_util.Constants
import com.renreno.kpopidoltv.util.DoubleBackPressHelper
import com.renreno.kpopidoltv.util.LocaleManager
import com.renreno.kpopidoltv.util.Util
import com.renreno.kpopidoltv.util.ad.AdMaster
import com.renreno.kpopidoltv.view.DialogAddFavoriteFolder
import com.renreno.kpopidoltv.view.DialogAddFavoriteVideo
import com.renreno.kpopidoltv.view.SearchBarView
import com.renreno.kpopidoltv.view.adapter.GeneralMainRvAdapter
import com.renreno.kpopidoltv.view.adapter.GenreMainRvAdapter
import com.renreno.kpopidoltv.view.adapter.PopularMainRvAdapter
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem
import com.renreno.kpopidoltv.view.recycler_deco.MainRvAllWayDeco
import com.renreno.kpopidoltv.view.recycler_deco.MainRvDeco
import com.renreno.kpopidoltv.viewmodel.VideoViewModel

import io.fabric.sdk.android.Fabric

class MainActivity : AppCompatActivity(), PlayerService.AlwaysInterface {

    /**
     * Created on first access, which happens inside initUIEvent after super.onCreate, and scoped
     * to this activity, so every row, observer and dialog callback shares the same LiveData.
     */
    private val videoViewModel by lazy { ViewModelProviders.of(this).get(VideoViewModel::class.java) }

    /**
     * Both lateinit fields are assigned in initVars, which onCreate runs before any other setup;
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var doubleBackPressHelper: DoubleBackPressHelper
    lateinit var imm: InputMethodManager

    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected, so it is null until the
     * bind started in onStart completes.
     */
    private var playerService: PlayerService? = null
    private var serviceIntent: Intent? = null
    private var serviceConnection: ServiceConnection? = null
    /**
     * Becomes true only after the connection callback fires; onStart checks it before binding and
     * onDestroy checks it before unbinding.
     */
    private var isBound = false
    /**
     * The list the service gets back from getPlayItems; it is replaced just before each playback
     * request, so a play position indexes into it.
     */
    private var playVideoEntities: ArrayList<VideoEntity>? = null

    /**
     * Left null if the matching RecyclerView is missing, because the init functions look views up
     * with ?.; the observers use ?.setItems, so updates are then dropped rather than crashing.
     */
    private var popularSongsAdapter: PopularMainRvAdapter? = null
    private var newSongsAdapter: GeneralMainRvAdapter? = null
    private var publicAlbumAdapter: GeneralMainRvAdapter? = null
    private var favoriteSongsAdapter: GeneralMainRvAdapter? = null
    private var genresAdapter: GenreMainRvAdapter? = null

    /**
     * Both dialogs are built on first use and then reused; observers push fresh album titles and
     * categories into them while they exist.
     */
    private var dialogAddFavoriteVideo: DialogAddFavoriteVideo? = null
    private var dialogAddFavoriteFolder: DialogAddFavoriteFolder? = null

    /**
     * One interstitial helper for the whole screen; onResume loads a new ad and the new-songs
     * click attaches its close callback to it.
     */
    private val adMaster = AdMaster()

    /**
     * Page sizes passed as the limit argument to every getFavoriteAlbums and getPublicAlbums call
     * in this class.
     */
    private val limitFavoriteAlbum = 50
    private val limitPublicAlbum = 50

    companion object {
        /**
         * Assigned in initVars; every companion function acts through it and does nothing while it
         * is null.
         */
        private var instance: MainActivity? = null

        /**
         * Called by the new-songs click right before PlayerService.play, so the position sent to
         * the service refers to this list.
         */
        fun globalFunSetPlayItems(videoEntities : ArrayList<VideoEntity>) {
            instance?.run {
                playVideoEntities = videoEntities
            }
        }

        /**
         * This function and the next forward a sleep-related request to playerService through the
         * current instance; a null instance or a null service makes them no-ops.
         */
        fun globalFunSmallSleepPlayTop() {
            instance?.run {
                if (isBound)
                    playerService?.SmallSleepPlayTop()
            }
        }

        fun globalFunSleepToCurrentModeChange() {
            instance?.run {
                if (isBound)
                    playerService?.SleepToCurrentModeChange()
            }
        }
    }

    // region [ override function ]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the init functions below, which all look views up with findViewById.
        setContentView(R.layout.activity_main)

        // Ads are initialised here so that the createInterstitialAd call in onResume has an
        // initialised SDK.
        AdMaster.init(this)
        Fabric.with(this, Crashlytics())

        // initVars runs first because it sets the companion instance and the back-press helper
        // that later code relies on.
        initVars()
        initUIEvent(savedInstanceState)
        initPopularRecycler()
        initGeneralRecycler()
        initGenreRecycler()

        // Requests the favorite album titled favorite in category default. Each of the three
        // callbacks reloads favorite albums with the same arguments, so favoriteAlbums is
        // refreshed whichever outcome createFavoriteAlbum reports.
        FavoriteActivity.createFavoriteAlbum(
            this, videoViewModel, "favorite", "default", false, true,
            {
                videoViewModel.getFavoriteAlbums(
                    null,
                    limitFavoriteAlbum,
                    Util.getUUID(this),
                    LocaleManager.getLangCode(this)
                )
            },
            {
                videoViewModel.getFavoriteAlbums(
                    null,
                    limitFavoriteAlbum,
                    Util.getUUID(this),
                    LocaleManager.getLangCode(this)
                )
            },
            {
                videoViewModel.getFavoriteAlbums(
                    null,
                    limitFavoriteAlbum,
                    Util.getUUID(this),
                    LocaleManager.getLangCode(this)
                )
            }
        )

        // Genres are requested only here, not in onResume, so the grid is not refreshed when the
        // user comes back to this screen.
        videoViewModel.getGenreEntities(LocaleManager.getLangCode(this))
    }

    override fun onStart() {
        super.onStart()
        // isBound turns true only once onServiceConnected runs, so this guard skips binding only
        // after a connection has completed.
        if(!isBound)
            onBind()
    }

    override fun onResume() {
        super.onResume()
        // A new interstitial is loaded on each resume so that one is ready for the next new-songs
        // tap.
        adMaster.createInterstitialAd(this)
        findViewById<SearchBarView>(R.id.sb_main_activity).onResume()
        // Shared field that getCurrentContext returns to the service, so it points at whichever
        // activity resumed most recently.
        Constants.currentContext = this

        // Refetched on every resume so that albums or songs changed in other activities appear
        // after back navigation.
        refreshGetNetworkData()
    }

    /**
     * The four requests are independent; each result arrives through its own LiveData observer set
     * up in the init functions.
     */
    private fun refreshGetNetworkData() {
        videoViewModel.getHotSongs()
        videoViewModel.getNewSongs()
        videoViewModel.getPublicAlbums(
            null,
            limitPublicAlbum,
            Util.getUUID(this),
            LocaleManager.getLangCode(
                this
            )
        )
        videoViewModel.getFavoriteAlbums(
            null,
            limitFavoriteAlbum,
            Util.getUUID(this),
            LocaleManager.getLangCode(
                this
            )
        )
    }

    private fun onBind() {
        Util.Log.d("MainActivity::OnBind()")
        serviceIntent = Intent (baseContext, PlayerService::class.java)
        // One connection object per bind; the same object is later passed to unbindService in
        // onDestroy.
        serviceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                playerService = null
                isBound = false
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // Casts the binder to the service's LocalBinder, registers this activity as its
                // AlwaysInterface so it can call the getters at the bottom, and reports that the
                // main screen is open.
                playerService = (service as PlayerService.LocalBinder).service.apply {
                    setInterface(this@MainActivity)
                    Util.Log.d("MainActivity::OnBind() setInterface(this)")
                    setMainApplicationOpen()
                }

                isBound = true
            }
        }

        // BIND_AUTO_CREATE starts PlayerService if it is not already running; the result comes
        // back asynchronously to the connection above.
        bindService (serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun initVars() {
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        doubleBackPressHelper = DoubleBackPressHelper(this)
        instance = this
    }

    private fun initUIEvent(savedInstanceState: Bundle?) {
        // The option icon opens the navigation drawer from the start edge; onOptionsItemSelected
        // does the same for android.R.id.home.
        findViewById<ImageView>(R.id.iv_option).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }

        // The three more buttons open the full list activities without passing extras.
        findViewById<TextView>(R.id.tv_new_songs_more_btn_main_activity).setOnClickListener {
            val intent = Intent(this, NewSongsActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_public_album_more_btn_main_activity).setOnClickListener {
            val intent = Intent(this, PublicAlbumActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_favorite_more_btn_main_activity).setOnClickListener {
            val intent = Intent(this, FavoriteActivity::class.java)
            startActivity(intent)
        }

        findViewById<NavigationView>(R.id.nv_activity_main).apply {
            // The push and 3G checkboxes only show the coming-soon toast on any change. The menu
            // handlers below toggle them, so tapping either row also produces the toast.
            val pushBox: CheckBox = menu.findItem(R.id.nav_push).actionView as CheckBox
            pushBox.setOnCheckedChangeListener { _, _ ->
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.key_coming_soon),
                    Toast.LENGTH_SHORT
                ).show()
            }

            val g3Box: CheckBox = menu.findItem(R.id.nav_3g).actionView as CheckBox
            g3Box.setOnCheckedChangeListener { _, _ ->
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.key_coming_soon),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // The version label is a hard-coded literal that also appears in the request-email
            // body, so both places must be changed together.
            val version: TextView = menu.findItem(R.id.nav_version).actionView as TextView
            version.text = "1.0.7"
            version.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.primary))
            version.gravity = Gravity.CENTER_VERTICAL

            val language: TextView = menu.findItem(R.id.nav_language).actionView as TextView
            // Constants.countryCode and Constants.country act as parallel arrays: the index of the
            // stored language code selects the display name, so both arrays must stay in the same
            // order.
            language.text = Constants.country[Constants.countryCode.indexOf(
                LocaleManager.getLangCode(
                    this@MainActivity
                )
            )]
            language.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.primary))
            language.gravity = Gravity.CENTER_VERTICAL

            // Returns true for every item, so each tap is handled as selected whether or not a
            // branch matched.
            setNavigationItemSelectedListener {
                when(it.itemId) {
                    R.id.nav_go_favorite_activity -> {
                        val intent = Intent(this@MainActivity, FavoriteActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_3g -> {
                        g3Box.isChecked = !g3Box.isChecked
                    }
                    R.id.nav_push -> {
                        pushBox.isChecked = !pushBox.isChecked
                    }
                    R.id.nav_personal -> {
                        val intent = Intent(this@MainActivity, WebPrivacyPolicyActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_language -> {
                        AlertDialog.Builder(this@MainActivity).apply {
                            // Preselects the current language by the same parallel-array index. A
                            // pick stores the code at that index, closes the dialog and recreates
                            // the activity, and attachBaseContext then applies the new locale.
                            setSingleChoiceItems(Constants.country, Constants.countryCode.indexOf(
                                LocaleManager.getLangCode(this@MainActivity)
                            ), object: DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    LocaleManager.setNewLocale(this@MainActivity, Constants.countryCode[i])
                                    di.dismiss()
                                    recreate()
                                }
                            })
                            show()
                        }
                    }
                    R.id.nav_evaluate -> {
                        // Opens the app's store listing with ACTION_VIEW, letting the system pick
                        // the handler.
                        startActivity(Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(Constants.PLAY_STORE_URL)
                        })
                    }
                    R.id.nav_share -> {
                        // Shares a plain-text message made of the sidebar title and the store link
                        // through a chooser.
                        Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                            putExtra(Intent.EXTRA_TEXT, "${getString(R.string.sidebar_title)}\r\n${Constants.PLAY_STORE_URL}")
                        }.run {
                            startActivity(Intent.createChooser(this, getString(R.string.js_appshare)))
                        }
                    }
                    R.id.nav_request -> {
                        // The message/rfc822 type limits the chooser to mail apps; the body is a
                        // template whose device, OS and content fields are left for the user to
                        // fill in.
                        Intent(Intent.ACTION_SEND).apply {
                            putExtra (Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email)))
                            putExtra(Intent.EXTRA_SUBJECT, "<${getString(R.string.app_name)}: ${getString(R.string.sidebar_qna_button)}>")
                            putExtra(Intent.EXTRA_TEXT, "AppVersion:" + "1.0.7" + "\nDevice Name:" + "\nAndroid OS:" + "\nContent:" + "\n")
                            type = "message/rfc822"
                        }.run {
                            startActivity(Intent.createChooser(this, "Email Choose"))
                        }
                    }
                }

                return@setNavigationItemSelectedListener true
            }
        }

        // Feeds album titles to the video dialog in the same order as favoriteAlbums.value,
        // because onOk uses the selected index directly on that list. This is one of two observers
        // on favoriteAlbums; the other drives the favorites row.
        videoViewModel.favoriteAlbums.observe(this, Observer<ArrayList<AlbumEntity>>{items ->
            dialogAddFavoriteVideo?.run {
                setAdapterItem(items.map { it.title }.toTypedArray())
            }
        })

        // Category list for the new-folder dialog; it is requested in callAddFolderPopup and lands
        // here.
        videoViewModel.categoryEntities.observe(this, Observer<ArrayList<CategoryEntity>> {
            dialogAddFavoriteFolder?.run {
                setAdapterItem(it)
            }
        })
    }

    private fun initPopularRecycler() {
        findViewById<RecyclerView>(R.id.rv_popular_songs)?.run {
            addItemDecoration(MainRvDeco(10))
            layoutManager =
                LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
            popularSongsAdapter = PopularMainRvAdapter(
                View.OnClickListener {
                    val intent = Intent(this@MainActivity, PopularSongsActivity::class.java)
                    startActivity(intent)
                },
                object : PopularMainRvAdapter.OnMoreListener {
                    // Shares the same app message and link whatever the position.
                    override fun onShare(position: Int) {
                        Util.share(
                            this@MainActivity,
                            getString(R.string.share_subtitle_message),
                            getString(R.string.share_message),
                            Constants.PLAY_STORE_URL
                        )
                    }

                    override fun onAddFavorite(position: Int) {
                        // Position indexes hotSongs.value, so the adapter must hold that same list
                        // in the same order; the !! requires the list to be loaded before the menu
                        // can be used.
                        callDialogAddFavoriteVideo(videoViewModel.hotSongs.value!![position])
                    }

                }
            ).also { adapter = it }
        }

        // Hot songs go to their adapter as VideoEntity, while the other rows convert to general
        // main models first.
        videoViewModel.hotSongs.observe (this, Observer<ArrayList<VideoEntity>> {
            popularSongsAdapter?.setItems(it)
        })
    }

    private fun initGeneralRecycler() {
        findViewById<RecyclerView>(R.id.rv_new_songs)?.apply {
            addItemDecoration(MainRvDeco(5))
            layoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
            newSongsAdapter = GeneralMainRvAdapter(
                object: OnClickPlayItem {
                    override fun onClickPlayItem(view: View, position: Int) {
                        // Playback waits for the interstitial to close: only then is the play list
                        // set and the service told to play this position. Each click replaces the
                        // close callback on the shared adMaster, so only the latest tap plays.
                        adMaster
                            .setOnCloseInterstitialAd {
                                globalFunSetPlayItems(videoViewModel.newSongs.value!!)
                                PlayerService.play(context, position, 0, Constants.NEW_SONG_KEY)
                            }
                            .setOnOpenedInterstitialAd(null)
                            .showInterstitialAd(0)
                    }
                },
                object : GeneralMainRvAdapter.OnMoreListener {
                    override fun onAddFavorite(position: Int) {
                        callDialogAddFavoriteVideo(videoViewModel.newSongs.value!![position])
                    }

                    override fun onShare(position: Int) {
                        Util.share(
                            this@MainActivity,
                            getString(R.string.share_subtitle_message),
                            getString(R.string.share_message),
                            Constants.PLAY_STORE_URL
                        )
                    }
                }
            ).also { adapter = it }
        }

        videoViewModel.newSongs.observe(this, Observer<ArrayList<VideoEntity>>{
            // Converted with videoEntitiesToGeneralMainVideoModels because GeneralMainRvAdapter is
            // shared with the album rows.
            newSongsAdapter?.setItems(it.videoEntitiesToGeneralMainVideoModels())
        })

        findViewById<RecyclerView>(R.id.rv_public_album)?.apply {
            addItemDecoration(MainRvDeco(5))
            layoutManager =
                LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)

            publicAlbumAdapter = GeneralMainRvAdapter(
                object: OnClickPlayItem {
                    override fun onClickPlayItem(view: View, position: Int) {
                        // Increments the album's public view count, then opens its folder screen
                        // with the title and id as extras; the position indexes
                        // publicAlbums.value.
                        videoViewModel
                            .publicAlbums
                            .value!![position]
                            .also {
                                videoViewModel.increaseCntViewPublicAlbum(it.id)

                                val intent = Intent(this@MainActivity, PublicAlbumFolderActivity::class.java)
                                intent.putExtra(PublicAlbumFolderActivity.EXTRA_ALBUM_NAME, it.title)
                                intent.putExtra(PublicAlbumFolderActivity.EXTRA_ALBUM_ID, it.id)
                                startActivity(intent)
                            }
                    }
                }
            ).also { adapter = it }
        }

        videoViewModel.publicAlbums.observe(this, Observer<ArrayList<AlbumEntity>>{
            // An empty list hides both the section header and the row; any album shows them again.
            if(it.size < 1) {
                findViewById<RelativeLayout>(R.id.rl_public_album_main_activity).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_public_album).visibility = View.GONE
            }
            else {
                findViewById<RelativeLayout>(R.id.rl_public_album_main_activity).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_public_album).visibility = View.VISIBLE
            }

            publicAlbumAdapter?.setItems(it.albumEntitiesToGeneralMainVideoModels())
        })

        findViewById<RecyclerView>(R.id.rv_favorite_songs)?.apply {
            addItemDecoration(MainRvDeco(5))

            layoutManager =
                LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)

            favoriteSongsAdapter = GeneralMainRvAdapter(
                object : OnClickPlayItem {
                    override fun onClickPlayItem(view: View, position: Int) {
                        // Opens the chosen favorite album with the same extra keys the public
                        // album row uses.
                        Intent(this@MainActivity, FavoriteFolderActivity::class.java).also {
                            videoViewModel.favoriteAlbums.value!![position].run {
                                it.putExtra(FavoriteFolderActivity.EXTRA_ALBUM_NAME, title)
                                it.putExtra(FavoriteFolderActivity.EXTRA_ALBUM_ID, id)
                                startActivity(it)
                            }
                        }
                    }
                }
            ).also { adapter = it }
        }

        videoViewModel.favoriteAlbums.observe(this, Observer<ArrayList<AlbumEntity>>{
            // Hides the section only when the sole album has no videos. For example, one album
            // with 0 ids is hidden, two albums are shown, and an empty list is shown because its
            // size is 0, not 1.
            if(it.size == 1 && it[0].favoriteVideoIds.size < 1){
                findViewById<RelativeLayout>(R.id.rl_favorite_song_main_activity).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_favorite_songs).visibility = View.GONE
            }
            else {
                findViewById<RelativeLayout>(R.id.rl_favorite_song_main_activity).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_favorite_songs).visibility = View.VISIBLE
            }
            favoriteSongsAdapter?.setItems(it.albumEntitiesToGeneralMainVideoModels())
        })
    }

    private fun initGenreRecycler() {
        findViewById<RecyclerView>(R.id.rv_genre)?.run {
            addItemDecoration(MainRvAllWayDeco(15))
            // Three-column grid; the other rows all scroll horizontally.
            layoutManager = GridLayoutManager(this@MainActivity,3)
            genresAdapter = GenreMainRvAdapter(object : GenreMainRvAdapter.OnClickListener{
                override fun onClick(entity: GenreEntity) {
                    Intent(this@MainActivity, GenreSongsActivity::class.java).also {
                        it.putExtra(GenreSongsActivity.EXTRA_TITLE, entity.name)
                        // The genre code is a string converted with toInt, so it must be numeric
                        // or NumberFormatException is thrown.
                        it.putExtra(GenreSongsActivity.EXTRA_CODE, entity.code.toInt())
                        startActivity(it)
                    }
                }
            }).also { adapter = it }
        }

        videoViewModel.genreEntities.observe(this, Observer<ArrayList<GenreEntity>> {
            genresAdapter?.setItems(it)
        })
    }
    // endregion

    // region [ support function ]

    private fun callDialogAddFavoriteVideo(videoEntity: VideoEntity) {
        // The dialog is reused, but all listeners are set again on each call so that onOk captures
        // the video currently chosen.
        if(dialogAddFavoriteVideo == null)
            dialogAddFavoriteVideo = DialogAddFavoriteVideo(this)

        dialogAddFavoriteVideo?.setOnCreateListener {
            // The dialog's create action opens the new-folder popup, whose success reloads
            // favorites and so refreshes this dialog's list.
            callAddFolderPopup()
        }

        dialogAddFavoriteVideo?.setOnOkListener(object : DialogAddFavoriteVideo.OnOkListener{
            override fun onOk(index: Int) {
                // With no albums loaded, a toast is shown and the dialog stays open.
                if(videoViewModel.favoriteAlbums.value == null || videoViewModel.favoriteAlbums.value!!.isEmpty()) {
                    Toast.makeText(this@MainActivity, getString(R.string.idReadFovNoCnt), Toast.LENGTH_SHORT).show()
                    return
                }

                dialogAddFavoriteVideo?.dismiss()
                // The index comes from the dialog list built by the favoriteAlbums observer, so it
                // maps to the same album here.
                val entity = videoViewModel.favoriteAlbums.value!![index]
                // The first callback reports that the video is already in the album, the second
                // adds it and then reloads public and favorite albums, since either list may show
                // it, and the third reports an error.
                videoViewModel.isHaveVideoInAlbum(
                    entity.id,
                    null,
                    videoEntity.videoId,
                    {
                        Toast.makeText(this@MainActivity, getString(R.string.key_already_add_video), Toast.LENGTH_SHORT).show()
                    },
                    {
                        videoViewModel.let { viewModel ->
                            FavoriteActivity.addVideoToFavoriteAlbum(this@MainActivity, viewModel, entity, videoEntity,
                                {
                                    videoViewModel.getPublicAlbums(
                                        null,
                                        limitPublicAlbum,
                                        Util.getUUID(this@MainActivity),
                                        LocaleManager.getLangCode(this@MainActivity)
                                    )
                                    videoViewModel.getFavoriteAlbums(
                                        null,
                                        limitFavoriteAlbum,
                                        Util.getUUID(this@MainActivity),
                                        LocaleManager.getLangCode(this@MainActivity)
                                    )
                                }
                            )
                        }
                    },
                    {
                        Toast.makeText(this@MainActivity, getString(R.string.bookmark_add_error), Toast.LENGTH_SHORT).show()
                    }
                )
            }
        })

        dialogAddFavoriteVideo?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteVideo?.dismiss()
        })
        // Reloads albums before showing so that the observer refreshes the dialog's titles with
        // current data.
        videoViewModel.getFavoriteAlbums(
            null,
            limitFavoriteAlbum,
            Util.getUUID(this@MainActivity),
            LocaleManager.getLangCode(this@MainActivity)
        )
        dialogAddFavoriteVideo?.show()
    }

    private fun callAddFolderPopup() {
        // Built once and reused; clearInfo below wipes inputs left from the previous use.
        if(dialogAddFavoriteFolder == null)
            dialogAddFavoriteFolder = DialogAddFavoriteFolder(this)

        dialogAddFavoriteFolder?.setOnOkListener(object : DialogAddFavoriteFolder.OnOkListener{
            override fun onOk(
                selectCategoryCode: String,
                albumTitle: String,
                isPublic: Boolean
            ) {
                // Only the success-without-video callback is given, and it reloads favorites,
                // which updates both the favorites row and the open video dialog through the
                // observers.
                FavoriteActivity.createFavoriteAlbum(
                    this@MainActivity,
                    videoViewModel,
                    albumTitle,
                    selectCategoryCode,
                    isPublic,
                    successCallback = {
                        videoViewModel.getFavoriteAlbums(
                            null,
                            limitFavoriteAlbum,
                            Util.getUUID(this@MainActivity),
                            LocaleManager.getLangCode(this@MainActivity)
                        )
                    }
                )
                // Dismissed right away, without waiting for createFavoriteAlbum to report back.
                dialogAddFavoriteFolder?.dismiss()
            }
        })

        dialogAddFavoriteFolder?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteFolder?.dismiss()
        })
        dialogAddFavoriteFolder?.show()
        dialogAddFavoriteFolder?.clearInfo()
        // Categories are requested each time the popup opens; the categoryEntities observer fills
        // the dialog when they arrive.
        videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this))
    }
    // endregion

    // region [ on bind override function ]
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returns true for every item, so no option is passed on to the superclass.
        when(item?.itemId) {
            android.R.id.home -> findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }
        return true
    }

    override fun onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it go to the
        // double-press helper, with a 2000 ms window and a close message.
        if(findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        else doubleBackPressHelper.onPressBackKey(2000L, getString(R.string.main_source_close_massage))
    }

    override fun onPause() {
        // The search bar gets pause and destroy before the superclass callbacks run, and resume
        // after super.onResume.
        findViewById<SearchBarView>(R.id.sb_main_activity).onPause()
        super.onPause()
    }

    override fun onDestroy() {
        findViewById<SearchBarView>(R.id.sb_main_activity).onDestroy()

        // Runs only for a completed bind. The service is told the main screen is closing while the
        // reference is still held, and its interface is cleared after unbinding so it stops
        // calling into this activity.
        if(isBound)
            try {
                playerService?.setMainApplicationClose ()
                unbindService (serviceConnection)
                playerService?.setInterface (null)
                Util.Log.d ("MainActivity::OnDestroy() setInterface(null)")
                isBound = false
            } catch (e : Exception) {}

        if (instance === this) instance = null
        if (Constants.currentContext === this) Constants.currentContext = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the stored locale so resources load in the chosen language
        // from creation on, which is what makes recreate() after a language pick take effect.
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Copies the base context's configuration, which holds the locale set in
        // attachBaseContext, into the override and keeps only the requested uiMode, so the
        // override does not discard that locale.
        overrideConfiguration?.apply {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Returns the context most recently stored by onResume, not necessarily this activity.
     */
    override fun getCurrentContext(): Context {
        return Constants.currentContext
    }

    override fun getLocale(): String {
        return LocaleManager.getLangCode(this)
    }

    /**
     * Null until globalFunSetPlayItems has been called once.
     */
    override fun getPlayItems(): ArrayList<VideoEntity>? {
        return playVideoEntities
    }
    // endregion
}
