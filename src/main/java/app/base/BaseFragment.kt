/*
 * Shared plumbing for screen fragments. Subclasses get a log tag named after their runtime class.
 * Each prefHelper() call builds a new PrefHelper, which needs the fragment to be attached because
 * requireContext throws otherwise.
 */
package app.base

import android.content.Context
import android.content.SharedPreferences

import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable

/** Each screen's preferences and log tag, and a CompositeDisposable cleared when the view goes. */
open class BaseFragment : Fragment() {

    val compositeDisposable = CompositeDisposable()

    val logTag: String = javaClass.simpleName

    fun prefHelper() = PrefHelper(requireContext())

    override fun onDestroyView() {
        // The bag is cleared rather than disposed, so it still accepts new work when the fragment
        // builds its view again.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}

/** The app's preferences, where the player saves IS_PLAYING. */
class PrefHelper(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
}
