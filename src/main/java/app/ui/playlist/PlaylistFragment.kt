/*
 * Shows a list of voices in a paged, pull-to-refresh recycler view with a search bar, and passes a
 * tapped voice and the controller's list to PlaylistPlayer. onCreateView builds the binding by
 * hand. onViewCreated then gets the view model, starts the first load, and wires the controller,
 * refresh, search, scroll and state observers. Loading goes through loadData, which launches a
 * coroutine in the view model's scope. Results come back through the view model's state, which
 * PlaylistStateObserver renders and SearchObserver filters. page is the shared cursor: the scroll
 * listener advances it and a refresh resets it to 1.
 */
package app.ui.playlist

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.epoxy.EpoxyRecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView

import kotlinx.coroutines.launch

import wazma.punjabi.R
import wazma.punjabi.ui.A_Main
import wazma.punjabi.ui.playlist.EC_Playlist
import app.base.BaseFragment
import app.databinding.PlaylistBinding
import app.model.Voice
import app.model.VoiceList
import app.util.NetworkState
import app.util.EndlessScrollListener
import app.ui.playlist.item.PlaylistItemAction
import app.viewmodel.PlaylistState
import app.viewmodel.PlaylistViewModel
import app.viewmodel.LoadVoices
import app.viewmodel.LoadMoreVoices

class PlaylistFragment : BaseFragment() {

    /**
     * Public because SearchObserver reads it; it is set in onViewCreated, and any access before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PlaylistViewModel

    /**
     * Assigned in onCreateView before onViewCreated runs, so every use in onViewCreated and later
     * finds it set; SearchObserver also reads it.
     */
    lateinit var binding: PlaylistBinding

    /**
     * Starts false, so the first toggleSearch call shows the search bar and hides the toolbar.
     */
    private var searchVisible = false

    /**
     * Both are written only in onItemClick, just before the player is started.
     */
    private lateinit var voiceList: List<Voice>
    private lateinit var selectedVoice: Voice
    lateinit var playlistController: EC_Playlist

    /**
     * A new listener replaces this one on each enable; disabling reads it, so it needs at least
     * one earlier enable.
     */
    private lateinit var scrollListener: EndlessScrollListener
    private val usePaging = true
    /**
     * Starts at 1, is set from the scroll listener's currentPage and is reset to 1 on refresh;
     * loadData reads it when launching the request.
     */
    private var page = 1

    /**
     * With paging on, each call loads the page held in the page field.
     */
    private fun loadData() {
        if (usePaging) {
            viewModel.viewModelScope.launch(block = LoadVoices(viewModel, page, 9, null))
        } else {
            // Keeps the voices already shown while the state reports LOADING; an empty VoiceList
            // stands in when the state has no value yet.
            val currentVoiceList = viewModel.state.value?.voiceList ?: VoiceList()
            viewModel.state.value = PlaylistState(currentVoiceList, NetworkState.LOADING)
            viewModel.viewModelScope.launch(block = LoadMoreVoices(viewModel, currentVoiceList, null))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        // Inflated with no parent; the cast at the binding step needs the layout root to be a
        // ConstraintLayout, otherwise it throws ClassCastException.
        val view = LayoutInflater.from(context).inflate(R.layout.f_playlist, null)
        // Binds every required view; the first missing one is reported by its resource name
        var missingId = R.id.btnBack
        val btnBack = view.findViewById<ImageButton>(R.id.btnBack)
        if (btnBack != null) {
            missingId = R.id.btnCancelSearch
            val btnCancelSearch = view.findViewById<TextView>(R.id.btnCancelSearch)
            if (btnCancelSearch != null) {
                missingId = R.id.btnDeleteKeyword
                val btnDeleteKeyword = view.findViewById<ImageButton>(R.id.btnDeleteKeyword)
                if (btnDeleteKeyword != null) {
                    missingId = R.id.btnSearch
                    val btnSearch = view.findViewById<ImageButton>(R.id.btnSearch)
                    if (btnSearch != null) {
                        missingId = R.id.constraintLayout
                        val constraintLayout = view.findViewById<ConstraintLayout>(R.id.constraintLayout)
                        if (constraintLayout != null) {
                            missingId = R.id.containerSearch
                            val containerSearch = view.findViewById<LinearLayout>(R.id.containerSearch)
                            if (containerSearch != null) {
                                missingId = R.id.containerToolbar
                                val containerToolbar = view.findViewById<ConstraintLayout>(R.id.containerToolbar)
                                if (containerToolbar != null) {
                                    missingId = R.id.etSearch
                                    val etSearch = view.findViewById<EditText>(R.id.etSearch)
                                    if (etSearch != null) {
                                        missingId = R.id.fake_statusbar_view
                                        val fakeStatusbarView = view.findViewById<View>(R.id.fake_statusbar_view)
                                        if (fakeStatusbarView != null) {
                                            missingId = R.id.progressDashboardMenu
                                            val progressDashboardMenu = view.findViewById<ProgressBar>(R.id.progressDashboardMenu)
                                            if (progressDashboardMenu != null) {
                                                missingId = R.id.recyclerView
                                                val recyclerView = view.findViewById<EpoxyRecyclerView>(R.id.recyclerView)
                                                if (recyclerView != null) {
                                                    missingId = R.id.swipeRefresh
                                                    val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                                                    if (swipeRefresh != null) {
                                                        missingId = R.id.tvHomeInfo
                                                        val tvHomeInfo = view.findViewById<TextView>(R.id.tvHomeInfo)
                                                        if (tvHomeInfo != null) {
                                                            missingId = R.id.tvToolbarTitle
                                                            val tvToolbarTitle = view.findViewById<TextView>(R.id.tvToolbarTitle)
                                                            if (tvToolbarTitle != null) {
                                                                binding = PlaylistBinding(view as ConstraintLayout,
                                                                        btnBack, btnCancelSearch, btnDeleteKeyword, btnSearch,
                                                                        constraintLayout, containerSearch, containerToolbar,
                                                                        etSearch, fakeStatusbarView, progressDashboardMenu,
                                                                        recyclerView, swipeRefresh, tvHomeInfo, tvToolbarTitle)
                                                                return binding.root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; missingId then holds the ID of the view that
        // failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Disabling and re-enabling the scroll listener replaces it with a fresh
     * EndlessScrollListener. page is reset before loadData, so the reload fetches page 1. The
     * empty LOADED state clears the list first. The spinner is hidden at once rather than when
     * loading ends.
     */
    private val refreshListener: SwipeRefreshLayout.OnRefreshListener =
        SwipeRefreshLayout.OnRefreshListener {
            if (usePaging) {
                setScrollListenerEnabled(false)
                setScrollListenerEnabled(true)
                page = 1
            }
            viewModel.state.value = PlaylistState(VoiceList(), NetworkState.LOADED)
            binding.swipeRefresh.isRefreshing = false
            loadData()
        }

    /**
     * Detaching the listener and disabling the layout go together, so a disabled layout neither
     * shows the pull gesture nor triggers a reload.
     */
    fun setRefreshEnabled(enabled: Boolean) {
        if (enabled) {
            binding.swipeRefresh.setOnRefreshListener(refreshListener)
            binding.swipeRefresh.isEnabled = true
        } else {
            binding.swipeRefresh.setOnRefreshListener(null)
            binding.swipeRefresh.isEnabled = false
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // context!! throws if the fragment is not attached; the factory receives that context.
        viewModel = ViewModelProvider(this, PlaylistViewModel.Factory(context!!)).get(PlaylistViewModel::class.java)

        // Starts before the controller and the state observer exist; the observer added later
        // still receives the latest state value when it starts observing.
        loadData()

        playlistController = EC_Playlist(context!!, null, object : EC_Playlist.PlaylistItemListener {

            override fun onItemClick(position: Int, model: Voice, action: PlaylistItemAction?) {
                // A click is ignored when the controller holds no data, and exceptions from
                // handing the list on are printed and swallowed.
                val voices = playlistController.currentData
                if (voices != null) {
                    try {
                        voiceList = voices
                        selectedVoice = model
                        PlaylistPlayer.play(this@PlaylistFragment, voiceList, selectedVoice)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        playlistController.setDebugLoggingEnabled(true)
        binding.recyclerView.setController(playlistController)

        // The stored IS_PLAYING flag decides whether the host activity's player container shows;
        // the cast throws ClassCastException if the host is not A_Main.
        val isPlaying = prefHelper().prefs.getBoolean("IS_PLAYING", false)
        if (isPlaying) {
            (activity as A_Main).bind.containerPlayer.visibility = View.VISIBLE
        } else {
            (activity as A_Main).bind.containerPlayer.visibility = View.GONE
        }

        binding.swipeRefresh.setColorSchemeColors(
                resources.getColor(R.color.colorAccent),
                resources.getColor(R.color.colorPrimary))
        binding.swipeRefresh.setOnRefreshListener(refreshListener)

        // RxTextView emits the current text on subscribe, so SearchObserver first runs with the
        // empty query and shows the full list. The subscription is kept in compositeDisposable.
        val searchDisposable = RxTextView.textChanges(binding.etSearch)
                .map { it.toString() }
                .subscribe(SearchObserver(this))
        compositeDisposable.add(searchDisposable)

        // The scroll listener casts the recycler view's layout manager to LinearLayoutManager, so
        // that manager must already be set here.
        if (usePaging)
            setScrollListenerEnabled(true)

        // Tied to the view lifecycle owner, so updates stop when the view is destroyed, even if
        // the fragment lives on.
        viewModel.state.observe(this.viewLifecycleOwner, PlaylistStateObserver(this))

        // All four buttons, the back button included, just flip between the search bar and the
        // toolbar.
        binding.btnBack.setOnClickListener { toggleSearch() }
        binding.btnSearch.setOnClickListener { toggleSearch() }
        binding.btnCancelSearch.setOnClickListener { toggleSearch() }
        binding.btnDeleteKeyword.setOnClickListener { toggleSearch() }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        Log.i(logTag, "onActivityCreated()")
        setHasOptionsMenu(true)
    }

    /**
     * Each enable adds another listener, so two enables in a row without a disable attach two.
     * Disabling also clears every other scroll listener on the recycler view. onLoadMore stores
     * currentPage in page before calling loadData, so the request uses the new page.
     */
    private fun setScrollListenerEnabled(enabled: Boolean) {
        if (enabled) {
            scrollListener = object : EndlessScrollListener(binding.recyclerView.layoutManager as LinearLayoutManager) {
                override fun onLoadMore(currentPage: Int) {
                    page = currentPage
                    loadData()
                }
            }
            binding.recyclerView.addOnScrollListener(scrollListener)
        } else {
            binding.recyclerView.removeOnScrollListener(scrollListener)
            binding.recyclerView.clearOnScrollListeners()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden container's space in the layout, so swapping
     * does not shift other views.
     */
    private fun toggleSearch() {
        if (searchVisible) {
            binding.containerSearch.visibility = View.INVISIBLE
            binding.containerToolbar.visibility = View.VISIBLE
        } else {
            binding.containerSearch.visibility = View.VISIBLE
            binding.containerToolbar.visibility = View.INVISIBLE
        }
        searchVisible = !searchVisible
    }

}
