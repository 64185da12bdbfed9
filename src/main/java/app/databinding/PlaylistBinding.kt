package app.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.epoxy.EpoxyRecyclerView

/**
 * The views of f_playlist that PlaylistFragment binds.
 */
class PlaylistBinding(
        val root: ConstraintLayout,
        val btnBack: ImageButton,
        val btnCancelSearch: TextView,
        val btnDeleteKeyword: ImageButton,
        val btnSearch: ImageButton,
        val constraintLayout: ConstraintLayout,
        val containerSearch: LinearLayout,
        val containerToolbar: ConstraintLayout,
        val etSearch: EditText,
        val fakeStatusbarView: View,
        val progressDashboardMenu: ProgressBar,
        val recyclerView: EpoxyRecyclerView,
        val swipeRefresh: SwipeRefreshLayout,
        val tvHomeInfo: TextView,
        val tvToolbarTitle: TextView)
