/*
 * Marker interfaces for views and states, plus callbacks for errors and the shimmer.
 */
package ui

interface ViewState

interface ViewContract

interface ViewCallbacks {
    fun onError(throwable: Throwable?)

    fun setShimmerVisible(isVisible: Boolean)
}
