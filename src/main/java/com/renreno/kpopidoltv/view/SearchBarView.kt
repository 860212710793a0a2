/*
 * Builds a search bar that hides the keyboard and checks for a non-blank query when its button is
 * clicked or the keyboard's Done key is pressed, then passes the query to a replaceable listener.
 * The default listener opens SearchResultActivity with the typed text. A banner ad fills the bar's
 * ad container, and the hosting screen must forward its pause, resume and destroy calls to this
 * view.
 */
package com.renreno.kpopidoltv.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.util.ad.AdMaster
import com.renreno.kpopidoltv.view.activities.SearchResultActivity
import kotlinx.android.synthetic.main.search_bar_view.view.*

class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /* 광고 */
    private val adMaster = AdMaster()

    /* 인풋 매니저 */
    private lateinit var imm: InputMethodManager

    /* 검색 리스너 */
    private var onSearchListener: OnSearchListener? = null

    /* 검색창 초기화 */
    init {
        // 레이아웃 초기화
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).apply {
            // The layout is inflated with attachToRoot set to false and then added here, so it
            // becomes one child of this view.
            this@SearchBarView.addView(this.inflate(R.layout.search_bar_view, this@SearchBarView, false))
        }

        // 인풋 매니저 초기화
        imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // 이벤트 리스너 등록
        iv_search_btn_search_bar.setOnClickListener {
            // 키패드 숨기기
            imm.hideSoftInputFromWindow(et_search_word_search_bar.windowToken, 0)
            et_search_word_search_bar.clearFocus()

            when {
                // Whitespace-only input such as "  " counts as no query, so it shows the toast and
                // never reaches the listener.
                isSearchable() -> onSearchListener?.onSearch(it, et_search_word_search_bar.text.toString())
                else -> Toast.makeText(context, "검색어가 없습니다.", Toast.LENGTH_SHORT).show()
            }
        }

        et_search_word_search_bar.setOnEditorActionListener { _, actionId, _ ->
            when(actionId) {
                // Done goes through the button's click handler, so a keyboard search also hides
                // the keypad and gets the same blank check.
                EditorInfo.IME_ACTION_DONE -> iv_search_btn_search_bar.callOnClick()
            }
            // Returning false marks the action as not consumed, so the editor's own Done handling
            // still runs.
            false
        }

        et_search_word_search_bar.setOnFocusChangeListener { _, hasFocus ->
            when(hasFocus && et_search_word_search_bar.text.toString().isBlank()) {
                // When a blank field gains focus it is emptied, so leftover spaces such as "   "
                // are gone before typing starts.
                true -> et_search_word_search_bar.setText("")
                false -> {}
            }
        }

        // 광고 삽입
        adMaster.createBannerAd(context, fl_ad_container_search_bar_view, 0)

        // 검색 실행
        onSearchListener = object : OnSearchListener{
            // Default handler set during init. FLAG_ACTIVITY_CLEAR_TOP reuses a
            // SearchResultActivity already in the task and clears the activities above it.
            override fun onSearch(view: View, searchStr: String) {
                context.startActivity(
                    Intent(context, SearchResultActivity::class.java).also {
                        it.putExtra(SearchResultActivity.EXTRA_SEARCH_STRING, et_search_word_search_bar.text.toString())
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                )
            }
        }
    }

    /* 검색어 유효성 확인 */
    private fun isSearchable(): Boolean = et_search_word_search_bar
        .text
        .toString()
        .isNotBlank()

    /** 검색 리스너 설정 **/
    fun setOnSearchListener(onSearchListener: OnSearchListener) {
        // Any listener set here replaces the default, so searches no longer open
        // SearchResultActivity unless the new listener does.
        this.onSearchListener = onSearchListener
    }

    interface OnSearchListener {
        fun onSearch(view: View, searchStr: String)
    }

    /* 검색어 설정 */
    fun setSearchEditText(text: String) {
        et_search_word_search_bar.setText(text)
    }

    /* 라이프 사이클 */
    fun onPause() {
        // The ad's lifecycle is driven only through these three methods.
        adMaster.onPause()
    }

    fun onResume() {
        adMaster.onResume()
    }

    fun onDestroy() {
        adMaster.onDestroy()
    }
}
