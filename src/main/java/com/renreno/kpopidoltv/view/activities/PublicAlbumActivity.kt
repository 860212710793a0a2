/*
 * Shows a list of public albums that can be filtered by category chips and sorted by tab, and lets
 * the user open or like an album. onCreate sets up the back button, the list, the tabs and the
 * chips in that order. Every filter, sort or like change ends in callGetAllPublicAlbum, which asks
 * VideoViewModel for albums using the current category code and sort type. Results come back
 * through the publicAlbums LiveData observer, which refills the adapter and toggles the
 * empty-state text, so fetches never touch the views directly.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.CategoryEntity
import com.renreno.kpopidoltv.util.LocaleManager
import com.renreno.kpopidoltv.util.Util
import com.renreno.kpopidoltv.view.adapter.PublicAlbumRvAdapter
import com.renreno.kpopidoltv.viewmodel.VideoViewModel
import kotlinx.android.synthetic.main.activity_public_album.*

class PublicAlbumActivity : AppCompatActivity() {

    private lateinit var publicAlbumAdapter: PublicAlbumRvAdapter
    // Changed by the tabs and sent as its ordinal; POPULAR is what the first fetch uses before any
    // tab is chosen.
    private var currentSortType = SortType.POPULAR
    // Category code sent with each fetch; set by chip clicks, and its starting empty code is the
    // same one the prepended "All" chip carries.
    var currentCategoryCode = ""

    private val videoViewModel: VideoViewModel by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }

    // Declaration order matters: the ordinal is the value sent to the view model and matches the
    // tab positions, so POPULAR=0, LATEST=1, LIKE=2.
    enum class SortType {
        POPULAR, // 인기순
        LATEST, // 최신순
        LIKE // 좋아요순
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_album)

        initUIEvent()

        initRecycler()

        initTabLayout()

        initChips()
    }

    private fun initUIEvent() {
        iv_back_btn_public_album_activity.setOnClickListener {
            finish()
        }
    }

    private fun initRecycler() {
        rv_public_album_activity?.let {
            with(it) {
                layoutManager = LinearLayoutManager(this@PublicAlbumActivity)

                // The first listener opens an album: the folder screen is started without waiting
                // for the view-count callback, and that callback only redraws the current list.
                publicAlbumAdapter = PublicAlbumRvAdapter(object : PublicAlbumRvAdapter.OnClickPublicAlbumListener {
                    override fun onClick(albumEntity: AlbumEntity) {
                        videoViewModel.increaseCntViewPublicAlbum(albumEntity.id,
                                { publicAlbumAdapter.notifyDataSetChanged() })

                        val intent = Intent(this@PublicAlbumActivity, PublicAlbumFolderActivity::class.java)
                        intent.putExtra(PublicAlbumFolderActivity.EXTRA_ALBUM_NAME, albumEntity.title)
                        intent.putExtra(PublicAlbumFolderActivity.EXTRA_ALBUM_ID, albumEntity.id)
                        this@PublicAlbumActivity.startActivity(intent)
                    }
                }, object : PublicAlbumRvAdapter.OnClickPublicAlbumListener {
                    // The second listener toggles the like from the item's current isLike flag,
                    // then refetches the whole list rather than patching the item, so the like
                    // state shown comes from the next publicAlbums value.
                    override fun onClick(albumEntity: AlbumEntity) {
                        if (albumEntity.isLike) {
                            videoViewModel.removeLikeToAlbum(Util.getUUID(this@PublicAlbumActivity), albumEntity.id,
                                    {
                                        callGetAllPublicAlbum()
                                    })
                        } else {
                            videoViewModel.addLikeToAlbum(Util.getUUID(this@PublicAlbumActivity), albumEntity.id,
                                    {
                                        callGetAllPublicAlbum()
                                    })
                        }
                    }
                })

                adapter = publicAlbumAdapter

            }
        }

        // publicAlbumAdapter must already be assigned above when this observer fires; an empty
        // list hides the list and shows the no-item text instead.
        videoViewModel.publicAlbums.observe(this, Observer {
            publicAlbumAdapter.setItems(it)

            rv_public_album_activity.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            tv_no_item_noti_public_album_activity.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        })

        // Initial fetch, with POPULAR and the empty category code.
        callGetAllPublicAlbum()
    }

    private fun initTabLayout() {
        tl_public_album_activity.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab positions map one-to-one to SortType, e.g. position 1 sets LATEST and the
                // fetch sends 1; any other position keeps the previous sort but still refetches.
                when (tab?.position) {
                    0 -> currentSortType = SortType.POPULAR
                    1 -> currentSortType = SortType.LATEST
                    2 -> currentSortType = SortType.LIKE
                }

                callGetAllPublicAlbum()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun initChips() {
        videoViewModel.categoryEntities.observe(this, Observer {
            // Prepends an "All" entry with the empty code to a copy of the list the view model
            // emitted, so it becomes the first chip and the kept list stays as it came.
            setChips(ArrayList(it).apply { add(0, CategoryEntity(getString(R.string.idMenuStringAll), "")) })
        })

        videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this@PublicAlbumActivity))
    }

    private fun setChips(models: ArrayList<CategoryEntity>) {
        // The chips of an earlier list are removed; each chip is added to the chip group as it is
        // built, and the list map returns is not used. Clicking a chip stores its code and
        // refetches, keeping the current sort type.
        cg_activity_public_album.removeAllViews()
        models.map { model ->
            Chip(this@PublicAlbumActivity).apply {
                text = "#${model.name}"
                setTextColor(Color.parseColor("#ffffff"))
                setChipBackgroundColorResource(R.color.bg_chip_public_album_activity)

                cg_activity_public_album.addView(this)

                setOnClickListener {
                    currentCategoryCode = model.code

                    callGetAllPublicAlbum()
                }
            }
        }
    }

    fun callGetAllPublicAlbum() {
        videoViewModel.getPublicAlbums(userUid = Util.getUUID(this), countryCode = LocaleManager.getLangCode(this), categoryCode = currentCategoryCode, sortCode = currentSortType.ordinal)
    }

    // sb_public_album_activity is paused before the activity and resumed after it, and it is
    // destroyed before super.onDestroy.
    override fun onPause() {
        sb_public_album_activity.onPause()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sb_public_album_activity.onResume()
    }


    override fun onDestroy() {
        sb_public_album_activity.onDestroy()

        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    // Keeps the locale-adjusted configuration from attachBaseContext by copying the base
    // resources' configuration into the override, while restoring the override's own uiMode so
    // night-mode handling still applies.
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            it.uiMode = uiMode
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
