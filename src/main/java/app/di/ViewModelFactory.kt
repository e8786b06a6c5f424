/*
 * Serves ViewModels from injected providers: the requested class is matched exactly, or else
 * against the first registered subtype of it, and that provider supplies the instance.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider as InstanceProvider

/**
 * Factory class utilized for dependency injection into our ViewModels
 */
class ViewModelFactory(
    val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards InstanceProvider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator: InstanceProvider<out ViewModel>? =
            viewModels[modelClass] ?: viewModels.asIterable().firstOrNull {
                modelClass.isAssignableFrom(it.key)
            }?.value

        // A class with no match throws instead of returning null.
        if (creator == null) {
            throw IllegalArgumentException("Unknown model class $modelClass")
        } else {
            try {
                @Suppress("UNCHECKED_CAST")
                return creator.get() as T
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

}
