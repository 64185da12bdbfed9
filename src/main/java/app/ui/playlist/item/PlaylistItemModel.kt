/*
 * Epoxy models for playlist rows. Each row's layout root must be a TextView, which bind fills with
 * the voice's title; the loading row only inflates its layout.
 */
package app.ui.playlist.item

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyModel

import wazma.punjabi.R
import app.model.Voice

/** A row that shows a voice's title; a tap runs onClick. */
class PlaylistItemModel(private val voice: Voice, private val onClick: View.OnClickListener) : EpoxyModel<TextView>() {

    override fun getDefaultLayout() = R.layout.item_playlist

    override fun bind(view: TextView) {
        view.text = voice.title
        // The listener is set on every bind, so a recycled view always answers with the current
        // row's listener.
        view.setOnClickListener(onClick)
    }
}

/** The row that ends the list while more voices load. */
class LoadingModel : EpoxyModel<View>() {

    override fun getDefaultLayout() = R.layout.item_loading
}
