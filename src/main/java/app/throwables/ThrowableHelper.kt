package app.throwables

import java.lang.reflect.Method

/**
 * Provides helper methods for [Throwable].
 */
open class ThrowableHelper {

    /**
     * Kotlin objects initialise on first access, so this lookup runs once and only when
     * addSuppressed is first called. The result is null if Throwable exposes no public
     * addSuppressed.
     */
    object SuppressedMethodHolder {
        @JvmField
        val suppressedMethod: Method? = run {
            var method: Method? = null
            val throwableMethods = Throwable::class.java.methods
            for (m in throwableMethods) {
                if (m.name == "addSuppressed") {
                    val params = m.parameterTypes
                    // Only the overload taking exactly one Throwable is accepted.
                    if (params.size == 1 && params[0] == Throwable::class.java) {
                        method = m
                        break
                    }
                }
            }
            // looks for "getSuppressed" as well; the result is not used
            throwableMethods.any { it.name == "getSuppressed" }
            method
        }
    }

    /**
     * Calls [Throwable.addSuppressed] through reflection when that method was found.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val method = SuppressedMethodHolder.suppressedMethod
        // Does nothing when the lookup found no method.
        method?.invoke(cause, exception)
    }

}
