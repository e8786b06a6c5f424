/*
 * LoggerProvider, its sLogger and Logger2's companion all delegate to this one instance, which is
 * created the first time any of them is used.
 */
package logging

import app.view.ViewWrapper
import org.slf4j.LoggerFactory

/** The app logger that [LoggerProvider] hands out: the app's [ViewWrapper] over the slf4j logger "SAC". */
internal object AppLoggerHolder {
    val logger: Logger2 = ViewWrapper(0, LoggerFactory.getLogger("SAC"))
}
