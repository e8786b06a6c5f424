/*
 * Builds a Handler that posts asynchronous messages on a given Looper by reaching
 * Handler.createAsync through reflection.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object AsyncHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    // Handler.createAsync is looked up and invoked reflectively
    fun createAsyncHandler(looper: Looper): Handler {
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    }


    /**
     * runCatching absorbs any reflection failure, leaving startupResult null instead of failing
     * object initialization.
     */
    private val startupResult: HandlerWrapper? = runCatching {
        MainHandlerWrapper(createAsyncHandler(Looper.getMainLooper()))
    }.getOrNull()


}
