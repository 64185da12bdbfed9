/*
 * The kinds of row tap a listener receives; PLAY is the only one.
 */
package app.ui.playlist.item

enum class PlaylistItemAction {
    PLAY
}
