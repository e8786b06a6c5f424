/*
 * Serves two factory roles from one Context. apply_2 takes a CameraX and stores it in the shared
 * CameraProvider instance. When a tag can be obtained from the context, apply_2 passes it on with
 * the application context, then returns that provider. create builds a FrameworkSQLiteOpenHelper
 * from a configuration's name and callback.
 */
package app.camera

import android.content.Context
import androidx.camera.core.CameraX
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

class CameraXFactory(val context: Context) :  o.a_2<Any?, Any?>, D0.c_2.c_3 {
    override fun apply_2(o1: Any?): Any? {
        val cameraX = o1 as CameraX
        val provider = CameraProvider.instance
        provider.cameraX = cameraX
        val applicationContext = context.applicationContext
        val tag: String? =
            androidx.camera.core.impl.utils.c_2.a_2.b(context)
        if (tag != null) {
            androidx.camera.core.impl.utils.c_2.a_2.a(applicationContext, tag)
        }
        return provider
    }

    override fun create(configuration: D0.c_2.b_2): D0.c_2 {
        val callback = configuration.c
        val name = configuration.b
        val nameMissing =
            name == null || name.isEmpty()
        // An empty name fails the same way as null, with IllegalArgumentException.
        require(!nameMissing) { "Must set a non-null database name to a configuration that uses the no backup directory." }
        return FrameworkSQLiteOpenHelper(
            context,
            name,
            callback,
            true,
            true
        )
    }
}
