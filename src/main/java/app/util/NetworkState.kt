/*
 * Drives the loading row (LOADING) and the empty label (EMPTY).
 */
package app.util

enum class NetworkState {
    LOADING, LOADED, EMPTY
}
