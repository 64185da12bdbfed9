package o.b.k

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope

/** A view model's coroutine scope, and the provider of a fragment's view models. */
object r_2 {

    fun d0(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    fun r0(fragment: Fragment, factory: ViewModelProvider.Factory) = Provider(ViewModelProvider(fragment, factory))

    class Provider(private val provider: ViewModelProvider) {

        fun <T : ViewModel> a(modelClass: Class<T>): T = provider[modelClass]
    }
}
