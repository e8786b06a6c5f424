/*
 * Wraps a FilterType callback as a LiveData Observer; equality and hash come from the wrapped
 * function, so two wrappers of the same function count as one observer.
 */
package com.sap.sac.settings

import androidx.lifecycle.Observer
import com.sap.sac.discovery.FilterType
import kotlin.jvm.internal.FunctionAdapter

class FilterObserver (private val function: (FilterType) -> Unit) :
    Observer<FilterType>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p0: FilterType) {
        function.invoke(p0!!)
    }


    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate().equals(other.getFunctionDelegate())
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }


}
