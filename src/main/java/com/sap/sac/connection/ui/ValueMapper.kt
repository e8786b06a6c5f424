/*
 * A function object mapping a bound value by its kind code: kinds 0 to 4 give view visibilities,
 * kind 5 a null test, and any other kind passes the value through; the value must have the type
 * its kind casts to.
 */
package com.sap.sac.connection.ui

import android.view.View
import com.sap.sac.home.HomeViewModel

/**
 * Small value conversions, mostly to view visibilities, selected by [kind].
 */
class ValueMapper(val kind:Int): (Any?) -> Any? {

  override fun invoke(it: Any?): Any? {

    when (kind) {
      // True hides the view without keeping its space.
      0 -> return if (it as Boolean) View.GONE else View.VISIBLE
      // Null or blank gives INVISIBLE, which keeps layout space; kind 2 instead needs a non-null
      // string and gives GONE.
      1 -> return if ((it as String?).isNullOrBlank()) View.INVISIBLE else View.VISIBLE
      2 -> return if ((it as String).isBlank()) View.GONE else View.VISIBLE
      3 -> {
        val status = it as HomeViewModel.State
        return if (status == HomeViewModel.State.LOADING) {
          View.VISIBLE
        } else View.GONE
      }
      4 -> {
        val status = it as HomeViewModel.State
        return if (status == HomeViewModel.State.EMPTY) View.VISIBLE else View.GONE
      }
      // Returns a Boolean, not a visibility.
      5 -> {
        return it == null
      }
      else -> return it

    }

  }
}
