package app.view

import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.ViewUtils
import androidx.camera.camera2.internal.ProcessingCaptureSession
import androidx.camera.core.Logger
import androidx.camera.core.Z_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import applog.AppLogger
import assets.AssetApi
import barcode.Visitor
import callbacks.Callback
import ch.qos.logback.classic.spi.ClassPackagingData
import ch.qos.logback.classic.spi.StackTraceElementProxy
import com.google.android.gms.internal.mlkit_vision_barcode.P2_2
import com.google.android.gms.internal.mlkit_vision_barcode.b5_2
import com.google.android.gms.internal.mlkit_vision_barcode.e4_2
import com.google.android.gms.internal.mlkit_vision_barcode.j4_2
import com.google.android.gms.internal.mlkit_vision_barcode.n3_2
import com.google.android.gms.internal.mlkit_vision_barcode.zzjr
import com.google.android.gms.internal.mlkit_vision_barcode.zzjs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.sap.sac.catalog.service.CatalogApi
import com.sap.sac.connectionmanager.ConnectionApi
import com.sap.sac.connectionmanager.ConnectionInterceptor
import com.sap.sac.connectionmanager.SessionInterceptor
import com.sap.sac.discovery.DiscoveryApi
import compat.ContextHelper
import components.Hook
import components.TypeToken
import converters.JsonConverterFactory
import delegate.WindowDelegate
import detection.ScannerSpec
import device.DeviceInfo
import futures.Observer
import graphics.InsetValues
import imaging.TranscodeOptions
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.util.EnumSet
import java.util.LinkedHashSet
import logging.Logger2
import logging.LoggerProvider
import network.ServiceFactory
import quirks.DeviceQuirk
import retrofit2.Retrofit
import scheduling.InitialWork
import services.ServiceComponent
import sync.Guard
import tasks.Listener
import tasks.ListenerHolder

/**
 * One class serves many callback roles. The kind tag picks the branch in methods that switch on
 * it, and each method casts value to the type it expects, so value must match the role being used.
 */
class ViewWrapper(
    val kind: Int,
    var value: Any?
) :
    OnApplyWindowInsetsListener,
    e4_2,
    Visitor,
    Listener,
    Callback,
    Observer,
    Hook,
    ObjectConstructor, Logger2,
    Guard.Builder {
    /**
     * Only kind 20 gets a fresh insertion-ordered set. Every other kind starts with a null value,
     * and any method that casts value will fail until it is assigned.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            20 -> LinkedHashSet<Any?>()
            else -> null
        }
    )

    constructor(value: ViewGroup) : this(14, value.overlay)
    /**
     * Copies the list so later changes to the caller's list do not affect the quirk lookups.
     */
    constructor(value: ArrayList<*>) : this(23, ArrayList(value))

    override fun a(): j4_2 {
        val builder = P2_2().apply {
            c = if (DeviceInfo.usesThickModel()) zzjr.TYPE_THICK else zzjr.TYPE_THIN
            e = n3_2(ScannerSpec().apply {
                options = this@ViewWrapper.value as zzjs
            })
        }
        return j4_2(builder, 0)
    }

    override fun onResult(result: Any?) {
        when (kind) {
            // Kind 8 expects value to be another ViewWrapper whose own value is a ListenerHolder.
            // The result argument is ignored.
            8 -> ((value as ViewWrapper).value as ListenerHolder).callback.complete()
            11 -> {}

            else -> {
                // Any kind other than 8 and 11 treats value as Z_2. The write happens under Z_2's
                // lock m so it is not interleaved with other users of r.
                val surface = result as Surface?
                synchronized((value as Z_2).m) {
                    (value as Z_2).r.b(1, surface)
                }
            }
        }
    }

    override fun logDebug(msg: String, tag: Class<*>) {
        (this.value as AppLogger).debug("${tag.toString()}::$msg")
    }
    override fun logInfo(msg: String, c: Class<*>?) {
        (this.value as AppLogger).info("${c.toString()}::$msg")
    }

    override fun onSessionFailed(t: Throwable?) {
        when (kind) {
            11 -> {
                // Kind 11 closes the session after logging, so a failed open does not leave it
                // half-initialised.
                Logger.c("ProcessingCaptureSession", "open session failed ", t)
                (value as ProcessingCaptureSession).close()
            }
            else -> {
                Logger.c("ProcessingSurfaceTextur", "Failed to extract Listenable<Surface>.", t)
            }
        }
    }

    override fun execute(): Any? {
        val work = value as InitialWork
        val it = work.store.activeContexts().iterator()
        while (it.hasNext()) {
            work.scheduler.schedule(it.next(), 1)
        }
        return null
    }

    override fun getBoundingBox(): Rect? {
        if ((value as b5_2).y != null) {
            // The bounds start at the opposite extremes so the first point always replaces them.
            // The x values go into t and r and the y values into b and l. For points (2,5) and
            // (8,1), the result is Rect(2, 1, 8, 5).
            var r = Int.MIN_VALUE
            var l = r
            var b = Int.MAX_VALUE
            var t = b
            for (i in 0 until (value as b5_2).y.size) {
                t = Math.min(t, (value as b5_2).y[i].x)
                r = Math.max(r, (value as b5_2).y[i].x)
                b = Math.min(b, (value as b5_2).y[i].y)
                l = Math.max(l, (value as b5_2).y[i].y)
            }
            // Rect takes left, top, right and bottom, so t and r are the horizontal bounds and b
            // and l are the vertical bounds.
            return Rect(t, b, r, l)
        } else return null
    }

    override fun getDisplayValue(): String {
        return (value as b5_2).v
    }

    override fun getFormat(): Int {
        return (value as b5_2).s

    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            2 -> {
                val a = insets.a()
                val bar = value as BaseTransientBottomBar<*>
                // Passes the inset values to the bar and then calls h(), which uses them.
                bar.n = a
                bar.o = insets.b()
                bar.p = insets.c()
                bar.h()
                insets
            }

            16 -> {
                val appBar = value as AppBarLayout
                // When fitsSystemWindows is off the insets are dropped, so the app bar does not
                // pad for them.
                val newInsets: WindowInsetsCompat? = if (appBar.fitsSystemWindows) {
                    insets
                } else {
                    null
                }
                // Only a real change of insets triggers a redraw decision and a layout pass, which
                // avoids relayout loops on repeated identical dispatches.
                if (appBar.g != newInsets) {
                    appBar.g = newInsets
                    val willNotDraw = !(appBar.u != null && appBar.topInset > 0)
                    appBar.setWillNotDraw(willNotDraw)
                    appBar.requestLayout()
                }
                insets
            }

            else -> {
                // Keeps the status bar guard view in line with the top system window inset.
                val top = insets.d()
                val delegate = value as WindowDelegate
                // Starts at the incoming top inset. It is cleared to 0 only when a visible status
                // guard takes that space in non-overlay mode.
                var newTop = insets.d()
                var showStatusGuard = false
                val modeView = delegate.modeView
                if (modeView != null && modeView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val lp = delegate.modeView.layoutParams as ViewGroup.MarginLayoutParams
                    var marginsChanged = true
                    if (delegate.modeView.isShown) {
                        // Both scratch rects are allocated together on first use and reused on
                        // later dispatches.
                        if (delegate.tempRect1 == null) {
                            delegate.tempRect1 = Rect()
                            delegate.tempRect2 = Rect()
                        }
                        val contentFrame = delegate.tempRect1
                        val childRelativePosition = delegate.tempRect2
                        // Rect takes left, top, right and bottom, so this maps the inset getters
                        // b(), d(), c() and a() to those sides.
                        contentFrame.set(insets.b(), insets.d(), insets.c(), insets.a())
                        ViewUtils.computeFitSystemWindows(delegate.subDecor, contentFrame, childRelativePosition)
                        val mlTop = contentFrame.top
                        val mlLeft = contentFrame.left
                        val mlRight = contentFrame.right

                        val rootInsets = ViewCompat.e_2.a(delegate.subDecor)
                        val marginLeft = if (rootInsets == null) 0 else rootInsets.b()
                        val marginRight = if (rootInsets == null) 0 else rootInsets.c()

                        if (lp.topMargin != mlTop || lp.leftMargin != mlLeft || lp.rightMargin != mlRight) {
                            lp.topMargin = mlTop
                            lp.leftMargin = mlLeft
                            lp.rightMargin = mlRight
                            marginsChanged = true
                        } else {
                            marginsChanged = false
                        }

                        val context = delegate.context
                        // The guard is created only once a positive top margin appears. Its height
                        // is copied from the mode view's new top margin.
                        if (mlTop > 0 && delegate.statusGuard == null) {
                            delegate.statusGuard = View(context)
                            // Starts GONE. Visibility is set once, after the whole pass, from
                            // showStatusGuard.
                            delegate.statusGuard.visibility = View.GONE

                            val separatorParam = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                lp.topMargin,
                                Gravity.TOP or Gravity.LEFT
                            ).apply {
                                leftMargin = marginLeft
                                rightMargin = marginRight
                            }
                            delegate.subDecor.addView(delegate.statusGuard, -1, separatorParam)
                        } else {
                            val existingGuard = delegate.statusGuard
                            if (existingGuard != null) {
                                val _lp = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                                // Layout params are reassigned only on a real change, which avoids
                                // extra layout requests.
                                if (_lp.height != lp.topMargin
                                    || _lp.leftMargin != marginLeft || _lp.rightMargin != marginRight
                                ) {
                                    _lp.height = lp.topMargin
                                    _lp.leftMargin = marginLeft
                                    _lp.rightMargin = marginRight
                                    delegate.statusGuard.layoutParams = _lp
                                }
                            }
                        }

                        val statusGuard = delegate.statusGuard
                        showStatusGuard = statusGuard != null
                        if (showStatusGuard && statusGuard.visibility != View.VISIBLE) {
                            val guard = delegate.statusGuard
                            // 0x2000: light status bar flag
                            guard.setBackgroundColor(
                                if ((guard.windowSystemUiVisibility and 0x2000) != 0)
                                    ContextHelper.Colors.getColor(context, 2131099655)
                                else ContextHelper.Colors.getColor(context, 2131099654)
                            )
                        }
                        if (!delegate.overlayMode && showStatusGuard) {
                            newTop = 0
                        }
                    } else if (lp.topMargin != 0) {
                        lp.topMargin = 0
                    } else {
                        marginsChanged = false
                    }
                    if (marginsChanged) {
                        delegate.modeView.layoutParams = lp
                    }
                }

                val guardView = delegate.statusGuard
                if (guardView != null) {
                    guardView.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
                }

                var result = insets
                // The insets are rebuilt only when the top value changed. The other three sides
                // are copied unchanged.
                if (top != newTop) {
                    val left = insets.b()
                    val right = insets.c()
                    val bottom = insets.a()
                    val builder: WindowInsetsCompat.b_2 = WindowInsetsCompat.c_2(insets)
                    builder.f(InsetValues.of(left, newTop, right, bottom))
                    result = builder.b()
                }
                val platformInsets = result.f()
                if (platformInsets != null) {
                    val applied = ViewCompat.c_2.b(view, platformInsets)
                    // If the platform view consumed or changed the insets, the result is rebuilt
                    // from what it returned, so callers see the applied values.
                    if (!applied.equals(platformInsets)) {
                        result = WindowInsetsCompat.g(applied, view)
                    }
                }
                result
            }
        }
    }

    override fun getValueCode(): Int {
        return (value as b5_2).x
    }

    override fun getCornerPoints(): Array<Point>? {
        return (value as b5_2).y
    }

    override fun logWarn(msg: String, tag: Class<*>) {
        (this.value as AppLogger).warn("${tag.toString()}::$msg")
    }

    override fun logPerf(msg: String, tag: Class<*>) {
        (this.value as AppLogger).debug("${tag.toString()}::${"${LocalDateTime.now()} : PERF : $msg"}")

    }

    override fun getTypeAdapter(r: TypeToken?): Any? {
        return (value as ServiceComponent)

    }

    override fun construct(): Any {
        val type = value as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: $type")
        }
        // EnumSet.noneOf needs the concrete enum class. For EnumSet<Foo> the single type argument
        // is Foo, while a wildcard or type variable fails the Class check below.
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: $type")
        }
        // The element type is only known at runtime; the type argument is erased.
        @Suppress("UNCHECKED_CAST") return EnumSet.noneOf(elementType as Class<DeprecationLevel>)
    }

    override fun transform(
        resource: com.bumptech.glide.load.engine.q_2?,
        options: TranscodeOptions?
    ): com.bumptech.glide.load.engine.q_2? {
        // A null resource passes through as null and is not wrapped.
        return if (resource == null) null else com.bumptech.glide.load.resource.bitmap.q_2(this.value as Resources, resource)
    }

    override fun logError(tag: Class<*>, msg: String, e: Throwable?) {
        (this.value as AppLogger).also {
            // The throwable is attached only when debug logging is enabled. Otherwise only the
            // message is logged.
            if (it.isDebugEnabled()) {
                it.error("${tag.toString()}::$msg", e)

            } else {
                it.error("${tag.toString()}::$msg")
            }
        }
    }

    companion object {
        @JvmStatic
        fun lastPathSegment(s: String, sep: Char): String? {
            var i = s.lastIndexOf(sep)
            if (i != -1 && i + 1 == s.length) {
                i = s.lastIndexOf(sep, i - 1)
                return s.substring(i + 1)
            }
            // With i at 0 the result is null, so "/x" with '/' gives null.
            return if (i > 0) {
                s.substring(i + 1)
            } else null
        }
    }
    fun getPackagingData(ste: StackTraceElementProxy): ClassPackagingData {
        val fqClassName = ste.s.className
        // Results are cached per class name, including "na" entries for classes that cannot be
        // loaded, so each name is resolved at most once.
        val cache = this.value as HashMap<String, ClassPackagingData>
        val cached = cache[fqClassName]
        if (cached != null) {
            return cached
        }

        var cl: Class<*>? = null

        val c = Thread.currentThread().getContextClassLoader()
        // The context class loader is tried first, then Class.forName. Missing classes are
        // expected and give no output.
        cl = if (c != null) {
            try {
                c.loadClass(fqClassName)
            }  catch (e: ClassNotFoundException) {
                null
            } catch (e: NoClassDefFoundError) {
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else { null }

        if (cl == null) {
            try {
                cl = Class.forName(fqClassName)
            } catch (e: ClassNotFoundException) {
                //  ignore
            } catch (e: NoClassDefFoundError) {
                //  ignore
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Both fields default to "na" and keep that value when the class, package, version or code
        // source is unavailable.
        var codeLocation: String? = "na"
        var version = "na"
        if (cl != null) {
            val aPackage = cl.getPackage()
            if (aPackage != null) {
                val implementationVersion = aPackage.getImplementationVersion()
                if (implementationVersion != null) {
                    version = implementationVersion
                }
            }
        }
        try {
            if (cl != null) {
                val domain = cl.getProtectionDomain()
                if (domain != null) {
                    val source = domain.getCodeSource()
                    if (source != null) {
                        val location = source.getLocation()
                        if (location != null) {
                            val locationStr = location.toString()

                            // extract the name of the jar file in the URL
                            var `val` = lastPathSegment(
                                locationStr,
                                '/'
                            )

                            // in case of a windows based pathname
                            if (`val` == null) {
                                `val` = lastPathSegment(
                                    locationStr,
                                    '\\'
                                )
                            }
                            codeLocation = `val`
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // the code location stays "na"
        }
        val cpd = ClassPackagingData(codeLocation, version);
        cache[fqClassName] = cpd
        return cpd
    }

    fun setPackagingData(stepArray: Array<out StackTraceElementProxy>?) {

        //get local caller data reference
        val internalArray = Throwable("local stack reference").getStackTrace()

        // Counts frames shared from the bottom between this thread's current stack and the given
        // stack, comparing from the last frame upward.
        var sharedElementCount = 0

        if (stepArray != null) {
            var linternal = internalArray.size - 1
            var lstep = stepArray.size - 1
            while (linternal >= 0 && lstep >= 0) {
                val i = internalArray[linternal]
                val s = stepArray[lstep].s
                if (i != s) {
                    break
                }
                sharedElementCount++
                linternal--
                lstep--
            }
        }

        //calculate caller reference offset
        val stepOffset = stepArray!!.size - sharedElementCount

        //iterate over call stack
        for (execStep in 0 until sharedElementCount) {
            val ste = stepArray[stepOffset + execStep]
            val pdata = getPackagingData(ste)

            // Each proxy may receive packaging data only once, and a second call on the same array
            // throws.
            if (ste.w != null) {
                throw IllegalStateException("Packaging data has been already set")
            }

            ste.w = pdata
        }

        //iterate over local reference
        for (execStep in 0 until stepOffset) {
            val ste = stepArray[execStep]
            val pdata = getPackagingData(ste)

            if (ste.w != null) {
                throw IllegalStateException("Packaging data has been already set")
            }

            ste.w = pdata
        }
    }

    fun hasInstance(cls: Class<*>): Boolean {
        val it =( this.value as ArrayList<DeviceQuirk>).iterator()
        while (it.hasNext()) {
            // Matches subclasses too, unlike findInstance, which needs the exact class.
            if (cls.isAssignableFrom(it.next().javaClass)) {
                return true
            }
        }
        return false
    }

    fun findInstance(cls: Class<*>): DeviceQuirk? {
        val it = (this.value as ArrayList<DeviceQuirk>).iterator()
        while (it.hasNext()) {
            val next = it.next()
            // Only an exact runtime class match counts, so subclasses of cls are not returned.
            if (next.javaClass == cls) {
                return next
            }
        }
        return null
    }

    fun createAssetService(): AssetApi {

        val className = ConnectionInterceptor()
        val cid = SessionInterceptor()
        val factory = this.value as ServiceFactory
        // A failed build is logged as a warning and yields null. The !! below then throws
        // NullPointerException, so a bad base URL still fails the call.
        val retrofit: Retrofit? = try {
            val builder = Retrofit.Builder()
            builder.c.add(JsonConverterFactory())
            builder.a = factory.createClient(className, cid)
            builder.baseUrl(factory.baseUrl)
            builder.build()
        } catch (e: Exception) {
            LoggerProvider.sLogger.logWarn(
                "Exception while creating retrofit for asset, as url is Empty",
                ServiceFactory::class.java
            )
            null
        }

        return retrofit!!.create(AssetApi::class.java)!!
    }


    fun createCatalogService(): CatalogApi {
        val className1 =
            ConnectionInterceptor()
        val cid = SessionInterceptor()
        // Each service call builds fresh interceptors and a new Retrofit instance, with no sharing
        // between services.
        return (this.value as ServiceFactory).createRetrofit(className1, cid)
            .create(CatalogApi::class.java)!!
    }

    fun createDiscoveryService(): DiscoveryApi {
        return (this.value as ServiceFactory).createRetrofit(ConnectionInterceptor(), SessionInterceptor())
            .create(DiscoveryApi::class.java)!!
    }

    fun createConnectionService(): ConnectionApi {
        val className =
            ConnectionInterceptor()
        val cid = SessionInterceptor()
        return (this.value as ServiceFactory).createRetrofit(className, cid)
            .create(ConnectionApi::class.java)!!
    }

    fun createConnectionServiceV2(): ConnectionApi {
        val className = ConnectionInterceptor()
        val cid = SessionInterceptor()
        return (this.value as ServiceFactory).createRetrofit(className, cid)
            .create(ConnectionApi::class.java)!!
    }
}
