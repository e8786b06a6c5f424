/*
 * Keeps two untyped slots, target and payload, plus a kind code fixed by whichever constructor
 * ran, and every method casts those slots to the types of one role. The roles include a
 * Room-backed store of work dependencies and names, an animation keyframe value holder, a string
 * resource lookup, a Logback configuration step, a logging-service setting, an event load section,
 * a message with a position, and paired int and float arrays. Calling a method that does not match
 * the role its constructor set up fails on the first cast. Each query method binds one id, reads
 * the cursor, and then closes the cursor and calls j on the statement in a finally block.
 */
package app.work

import android.content.Context
import android.content.res.Resources

import androidx.room.RoomDatabase
import androidx.room.n_2
import androidx.work.impl.WorkDatabase_Impl

import animation.FrameInfo

import ch.qos.logback.core.e_2
import ch.qos.logback.core.joran.spi.JoranException

import collection.CompactMap

import com.google.android.gms.internal.mlkit_vision_barcode.o4_2
import com.sap.cloud.mobile.foundation.logging.LoggingService

import events.EventContext
import events.EventUploader

import joran.XmlConfigurator

import loader.ClassLoaders

import logcontext.LogContext

import status.InfoMessage
import status.StatusObserver
import status.SystemOptions

import strings.Concat

import sync.CriticalGuard

import workdata.DependencyEntry
import workdata.DependencyStore
import workdata.InsertAdapter
import workdata.WorkNameEntry
import workdata.WorkNameStore

import java.io.File
import java.lang.ref.ReferenceQueue
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import kotlin.reflect.KProperty

// One holder for several roles; kind tells which role the target and payload slots play.
class MultiPurposeTask : DependencyStore, WorkNameStore, CriticalGuard.Section<Any?> {

    /**
     * Main object of the current role, such as the database, Resources, a class loader, a
     * FrameInfo or an IntArray.
     */
    @JvmField
    var target: Any? = null
    /**
     * Second value of the role, such as an insert adapter, a package name, a LogContext or a
     * FloatArray.
     */
    @JvmField
    var payload: Any? = null
    @JvmField
    val kind: Int

    /**
     * Both branches share the database, but kind 4 builds the adapter with 1 and every other kind
     * builds it with 0.
     */
    constructor(roomDatabase: WorkDatabase_Impl, i: Int) {
        kind = i
        when(i) {
            4 -> {
                target = roomDatabase
                payload = InsertAdapter(roomDatabase, 1)
            }
            else -> {
                target = roomDatabase
                payload = InsertAdapter(roomDatabase, 0)
            }
        }
    }

    /**
     * Counts the dependencies of this work whose prerequisite is not in state 2 and returns true
     * only when that count is 0. For example, prerequisites in states 2 and 1 give a count of 1,
     * so the result is false. A null id binds NULL, which matches no row in SQL, so the result is
     * true. An empty cursor gives false.
     */
    override fun isAllPrerequisitesFinished(id: String?): Boolean {
        val acquire = n_2.h(1,
            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND " + "prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)")
        if (id == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, id)
        }
        val database: RoomDatabase = target as WorkDatabase_Impl
        database.b()
        val query = o4_2.F(database, acquire, false)
        return try {
            if (query.moveToFirst()) {
                val b = query.getInt(0) != 0
                b
            } else {
                false
            }
        } finally {
            query.close()
            acquire.j()
        }
    }

    /**
     * The insert runs between c() and j(); n() is reached only when the insert does not throw, and
     * j() runs either way.
     */
    override fun insertWorkProgress(dependency: WorkNameEntry) {
        val database: RoomDatabase = target as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (payload as InsertAdapter).insert(dependency)
            database.n()
        } finally {
            database.j()
        }
    }

    /**
     * Returns true when at least one row names id as a prerequisite; a null id matches nothing and
     * gives false.
     */
    override fun hasDependents(id: String?): Boolean {
        val acquire = n_2.h(1, "SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?")
        if (id == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, id)
        }
        val database: RoomDatabase = target as WorkDatabase_Impl
        database.b()
        val query = o4_2.F(database, acquire, false)
        return try {
            if (query.moveToFirst()) {
                val b = query.getInt(0) != 0
                b
            } else {
                false
            }
        } finally {
            query.close()
            acquire.j()
        }
    }

    override fun insertDependency(dependency: DependencyEntry) {
        val database: RoomDatabase = target as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (payload as InsertAdapter).insert(dependency)
            database.n()
        } finally {
            database.j()
        }
    }

    /**
     * The list is presized from the cursor count, and NULL columns become null entries; no match
     * gives an empty list.
     */
    override fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
        val acquire = n_2.h(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (prerequisiteId == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, prerequisiteId)
        }
        val database: RoomDatabase = target as WorkDatabase_Impl
        database.b()
        val query = o4_2.F(database, acquire, false)
        return try {
            val arrayList = ArrayList<String?>(query.count)
            while (query.moveToNext()) {
                arrayList.add(if (query.isNull(0)) null else query.getString(0))
            }
            arrayList
        } finally {
            query.close()
            acquire.j()
        }
    }

    /**
     * Same read pattern as getDependentWorkIds, but over the workname table keyed by work spec id.
     */
    override fun getWorkNames(workSpecId: String?): ArrayList<String?> {
        val acquire = n_2.h(1, "SELECT name FROM workname WHERE work_spec_id=?")
        if (workSpecId == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, workSpecId)
        }
        val database: RoomDatabase = target as WorkDatabase_Impl
        database.b()
        val query = o4_2.F(database, acquire, false)
        return try {
            val arrayList = ArrayList<String?>(query.count)
            while (query.moveToNext()) {
                arrayList.add(if (query.isNull(0)) null else query.getString(0))
            }
            arrayList
        } finally {
            query.close()
            acquire.j()
        }
    }

    /**
     * The given value is what getResult later returns, whatever frame data obtainValue wrote.
     */
    constructor(value: com.airbnb.lottie.I_2?) {
        kind = 1
        target = FrameInfo<Any?>()
        payload = value
    }

    constructor(i: Int) {
        kind = i
        when(i) {
            6 -> {
                target = AtomicReference<Any?>()
                payload = CompactMap<Any, Any>()
            }
            // Kind 7 leaves both slots null.
            7 -> {
            }
            8 -> {
                // Initial capacity 16, load factor 0.75 and a concurrency level of 10 expected
                // writer threads.
                target = ConcurrentHashMap<Any, Any>(16, 0.75f, 10)
                payload = ReferenceQueue<Any>()
            }
            11 -> {
                target = StringBuilder()
                payload = null
            }
            else -> {
                // Every kind not listed above gets a fresh FrameInfo and no payload.
                target = FrameInfo<Any?>()
                payload = null
            }
        }
    }

    constructor(target: Any?, kind: Int, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Sets up the string lookup role: payload is the package name that owns the given resource id,
     * so later lookups by name search that package.
     */
    constructor(context: Context) {
        kind = 0
        Checks.checkNotNull(context)
        val resources = context.resources
        target = resources
        payload = resources.getResourcePackageName(2131951851)
    }

    constructor(service: LoggingService, value: Any?) {
        kind = 9
        target = service
        payload = value
    }

    /**
     * The class loader from ClassLoaders.of(this) is what configureLogback later uses to find
     * resources on the class path.
     */
    constructor(obj: LogContext) {
        kind = 10
        payload = obj
        target = ClassLoaders.of(this)
    }

    /**
     * The uploader's event store loads using the payload context, which may be null.
     */
    override fun execute(): Any? {
        return (target as EventUploader).eventStore.load(payload as EventContext?)
    }

    /**
     * First, an optional status listener named by a system property is created, given the context,
     * registered, and started only if registration succeeds. Then the configuration file property
     * is resolved as an existing file, else as a URL, else as a class path resource. With no
     * property or no match, assets/logback.xml on the class path is used; if that is missing too,
     * nothing is configured.
     */
    @Throws(JoranException::class)
    fun configureLogback() {
        val configuratorClassName =  SystemOptions.property("logback.statusListenerClass")
        val context: e_2 = payload as LogContext
        if (!SystemOptions.isEmpty(configuratorClassName)) {
            // A listener class that cannot be instantiated is printed and treated as absent.
            val list = try {
                SystemOptions.instantiate(configuratorClassName, StatusObserver::class.java, context) as StatusObserver?
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (list != null) {
                if (list is ch.qos.logback.core.spi.c_2) {
                    list.setContext(context)
                }
                val statusManager = context.w
                // The check short-circuits, so start is called only on a listener that was
                // accepted and is of type h.
                if (statusManager.b(list) &&
                    list is ch.qos.logback.core.spi.h
                ) {
                    val statusListener = list as? ch.qos.logback.core.spi.h
                    statusListener?.start()
                }
            }
        }
        val configuration = XmlConfigurator()
        configuration.setContext(context)
        val str = SystemOptions.property("logback.configurationFile")
        val value = target as ClassLoader
        var url: URL? = null
        // For example, "conf/logback.xml" that is not an existing file has no protocol, so URL
        // throws MalformedURLException and the class path lookup below is tried.
        if (str != null) {
            try {
                try {
                    val file = File(str)
                    if (file.exists() && file.isFile) {
                        logResourceLookup(str, str)
                        url = file.toURI().toURL()
                    } else {
                        url = URL(str)
                    }
                } catch (ignoreAndContinue: MalformedURLException) {
                    val word = ClassLoaders.flags
                    // Not a file or URL: fall back to a class path resource.
                    url = try {
                        value.getResource(str)
                    } catch (ignored: Throwable) {
                        null
                    }
                }
            } catch (e: Throwable) {
                logResourceLookup(str, null)
                throw e
            }
            // Logs success or failure of the property lookup; a null url then leads to the default
            // resource below.
            logResourceLookup(str, url?.toString())
        }
        if (url != null) {
            configuration.configure(url)
        } else {
            val resource = value.getResource("assets/logback.xml")
            logResourceLookup("assets/logback.xml",
                if (resource != null) "assets/logback.xml" else null)
            if (resource != null) {
                configuration.configure(resource)
            }
        }
    }

    /**
     * getIdentifier returns 0 when no string with that name exists in the package, which this
     * method turns into null.
     */
    fun getStringResourceByName(aString: String?): String? {
        val packageName = payload as String?
        val resources = target as Resources
        val resId = resources.getIdentifier(aString, "string", packageName)
        return if (resId == 0) {
            null
        } else {
            resources.getString(resId)
        }
    }

    /**
     * The frame info is ignored; the result is always the value given at construction.
     */
    fun getResult(l1: FrameInfo<*>?): Any? {
        return payload as com.airbnb.lottie.I_2?
    }

    /**
     * The single FrameInfo in target is overwritten on every call, so values from an earlier call
     * do not survive.
     */
    fun obtainValue(
        startFrame: Float,
        endFrame: Float,
        startValue: Any?,
        endValue: Any?,
        linearKeyframeProgress: Float,
        interpolatedKeyframeProgress: Float,
        overallProgress: Float
    ): Any? {
        @Suppress("UNCHECKED_CAST")
        val frameInfo = target as FrameInfo<Any?>
        frameInfo.startFrame = startFrame
        frameInfo.endFrame = endFrame
        frameInfo.startValue = startValue
        frameInfo.endValue = endValue
        frameInfo.linearKeyframeProgress = linearKeyframeProgress
        frameInfo.interpolatedKeyframeProgress = interpolatedKeyframeProgress
        frameInfo.overallProgress = overallProgress
        return getResult(frameInfo)
    }

    /**
     * A null payload throws from the !! check. Content equal to the current payload returns early,
     * so g() can run only after a real change and only when d() is true.
     */
    fun setValue(property: KProperty<*>, content: Any?) {
        if (payload!! == content) {
            return
        }
        payload = content
        val service = target as LoggingService
        if (service.d()) {
            service.g()
        }
    }

    /**
     * For example, ("a.xml", null) adds "Could NOT find resource [a.xml]", and ("a.xml",
     * "file:/a.xml") adds "Found resource [a.xml] at [file:/a.xml]".
     */
    fun logResourceLookup(resourceString: String?, url: String?) {
        val context: e_2 = payload as LogContext
        val statusManager = context.w
        if (url == null) {
            statusManager.a(InfoMessage(Concat.join3("Could NOT find resource [",
                resourceString,
                "]"),
                context))
        } else {
            statusManager.a(InfoMessage(Concat.join5("Found resource [",
                resourceString,
                "] at [",
                url,
                "]"),
                context))
        }
    }

    override fun toString(): String {
        when (kind) {
            12 -> {
                // For example, payload "12" and target "bad tag" print "<12>: bad tag".
                return "<" + (payload as String?) + ">: " + (target as String?)
            }
            else -> {
                return super.toString()
            }
        }
    }

    constructor(reader: org.jsoup.parser.a_2, where: String?) {
        kind = 12
        payload = reader.w()
        target = where
    }

    /**
     * The message is formatted first, so "bad %s" with "x" stores "bad x".
     */
    constructor(reader: org.jsoup.parser.a_2, where: String?, vararg args: Any?) {
        kind = 12
        payload = reader.w()
        target = java.lang.String.format(where, *args)
    }

    /**
     * Both lists are read up to the size of ints, so a shorter floats list throws
     * IndexOutOfBoundsException, and an element of the wrong type throws ClassCastException.
     */
    constructor(ints: ArrayList<*>, floats: ArrayList<*>) {
        kind = 2
        val size = ints.size
        target = IntArray(size)
        payload = FloatArray(size)
        for (index in 0 until size) {
            (target as IntArray)[index] = ints[index] as Int
            (payload as FloatArray)[index] = floats[index] as Float
        }
    }

    constructor(first: Int, second: Int) {
        kind = 2
        target = intArrayOf(first, second)
        // Two values sit at positions 0 and 1; the three-value form below adds a middle one at
        // 0.5.
        payload = floatArrayOf(0.0f, 1.0f)
    }

    constructor(first: Int, second: Int, third: Int) {
        kind = 2
        target = intArrayOf(first, second, third)
        payload = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

}
