/*
 * Serves either as a CallbackToFutureAdapter resolver or as a chip group listener, and kind and
 * the three untyped fields decide what each cast expects. As a resolver, item must be an ArrayList
 * of CompleterCallback and owner a CaptureCallbackHost. As a listener, item must be a
 * FilterBinding and holder a Ref.IntRef. Otherwise the casts throw ClassCastException.
 */
package app.camera2

import androidx.concurrent.futures.CallbackToFutureAdapter
import capture.CaptureCallbackHost
import com.google.android.gms.internal.mlkit_vision_barcode.o4_2
import com.google.android.material.chip.ChipGroup
import com.sap.sac.defaults.DefaultFileFilterActivity
import com.sap.sac.discovery.FilterActivity
import app.databinding.FilterBinding
import kotlin.jvm.internal.Ref

class ChipCallback(
    val holder: Any,
    val owner: Any,
    val item: Any,
    val kind: Int

) : CallbackToFutureAdapter.Resolver<Any?>, ChipGroup.OnCheckedChangeListener {

    /**
     * Keeps the new callback in the item list and registers it on the host; the returned string
     * only labels the future in debug output.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val host = owner as CaptureCallbackHost
        val callback = CompleterCallback(completer as CallbackToFutureAdapter.Completer<Void>, host)
        (item as ArrayList<CompleterCallback>).add(callback)
        host.addCallback(o4_2.p(), callback)
        return "waitForCaptureResult"
    }

    override fun onCheckedChanged(group: ChipGroup, filetypeChipId: Int) {
        // Kind 2 goes to DefaultFileFilterActivity; every other kind goes to FilterActivity with
        // the same arguments.
        when (kind) {
            2 -> {
                val binding = item as FilterBinding
                DefaultFileFilterActivity.onSortTypeChecked(holder as Ref.IntRef, owner as DefaultFileFilterActivity, binding, group, filetypeChipId)
            }
            else -> {
                val binding = item as FilterBinding
                FilterActivity.onSortTypeChecked(holder as Ref.IntRef, owner as FilterActivity, binding, group, filetypeChipId)
            }
        }
    }
}
