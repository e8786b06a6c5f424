/*
 * Keeps three untyped slots that four unrelated operations read in their own way: checking an
 * encoding against a supported set and building a transport, turning event rows from a cursor into
 * objects appended to a list, finding or creating a keyed value through a factory, and encoding a
 * message into bytes with an encoder looked up by class. Each method casts the slots to the types
 * it expects. The constructor or assignments that filled them decide which method may be called,
 * and a method called on a holder filled for another one fails with a cast error.
 */
package app.store

import android.database.Cursor

import androidx.lifecycle.Q_2
import androidx.lifecycle.U_2
import androidx.lifecycle.V_2
import androidx.lifecycle.W_2

import com.google.android.gms.internal.mlkit_vision_barcode.o4_2
import com.google.android.gms.internal.mlkit_vision_common.c2_2
import com.google.android.gms.internal.mlkit_vision_common.f_2
import com.google.android.gms.internal.mlkit_vision_common.g_2
import com.google.firebase.encoders.EncodingException

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import m2.b_2
import m2.d_2

import p2.c_2
import p2.e_2
import p2.l_2

import u2.i_2
import u2.k_2

/**
 * Holds three values whose meaning depends on which of the methods below is used.
 */
class EventStoreAdapter : k_2.a_2 {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fills the slots in the order getViewModel reads them: first is the store whose map is
     * searched by key, second is the factory, and third holds the base extras copied for each
     * creation.
     */
    constructor(store: W_2, factory: U_2, extras: r0.a_2) {
        first = store
        second = factory
        third = extras
    }

    /**
     * Leaves all three slots null, so they must be assigned before any method runs, because every
     * method casts them to non-null types.
     */
    constructor()

    fun createTransport(encoding: b_2, transformer: d_2): p2.k_2<*> {
        val supported = first as Set<*>
        // Rejects any encoding missing from the set in first, so a transport is built only for
        // listed encodings; the error message shows the whole set.
        if (!supported.contains(encoding)) {
            throw IllegalArgumentException(
                String.format(
                    "%s is not supported byt this factory. Supported encodings are: %s.",
                    encoding, supported
                )
            )
        }
        return p2.k_2<Any?>(second as c_2, encoding, transformer, third as l_2)
    }

    override fun apply(input: Any?): Any? {
        val cursor = input as Cursor
        // Each row adds one object to the list in second, and the method returns null, so the
        // results are seen only through that list. Columns: 0 id, 1 transport name, 2 and 3 longs,
        // 4 encoding name, 5 inline bytes, 6 optional int, 7 inline flag.
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            val inlineBytes = cursor.getInt(7) != 0
            val builder = p2.a_2.a_3()
            val metadata = HashMap<String, String>()
            builder.f = metadata
            // A null transport name throws in the middle of the loop, and rows already read stay
            // in the list.
            val transportName = cursor.getString(1)
                ?: throw NullPointerException("Null transportName")
            builder.a = transportName
            builder.d = cursor.getLong(2)
            builder.e = cursor.getLong(3)
            // A nonzero column 7 means the payload is in column 5. Otherwise it is read from the
            // event_payloads bytes for this id, ordered by sequence_num, through the database
            // reached from first. In both cases a null encoding name falls back to k_2.y.
            if (inlineBytes) {
                val encodingString = cursor.getString(4)
                builder.c = e_2(
                    if (encodingString == null) k_2.y else b_2(
                        encodingString
                    ),
                    cursor.getBlob(5)
                )
            } else {
                val encodingString = cursor.getString(4)
                builder.c = e_2(
                    if (encodingString == null) k_2.y else b_2(
                        encodingString
                    ),
                    k_2.o(
                        (first as k_2).b()
                            .query(
                                "event_payloads", arrayOf<String>("bytes"), "event_id = ?",
                                arrayOf<String>(java.lang.String.valueOf(id)),
                                null, null, "sequence_num"
                            ),
                        i_2.v
                    ) as ByteArray?
                )
            }
            // Cursor.getInt returns 0 for SQL NULL, so the check leaves builder.b unset instead of
            // storing 0.
            if (!cursor.isNull(6)) {
                builder.b = cursor.getInt(6)
            }
            val event = builder.b()
            val persistedEvent = u2.b_2(id, third as c_2, event)
            (second as ArrayList<Any?>).add(persistedEvent)
        }
        return null
    }

    fun getViewModel(modelClass: kotlin.jvm.internal.c_2, key: String): Q_2 {
        val store = first as W_2
        val viewModels = store.a
        val existing = viewModels.get(key) as Q_2?
        val matches = modelClass.a(existing)
        val factory = second as U_2
        // When the check on the stored value passes, that value is reused, and a V_2 factory is
        // first handed it through d.
        if (matches) {
            if (factory is V_2) {
                factory.d(existing!!)
            }
            return existing as Q_2
        }
        val extras = r0.b_2(third as r0.a_2)
        extras.a.put(s0.c_2.a, key)
        // Tries the factory's creation calls in the order c, b, a, moving on only when a call
        // throws AbstractMethodError; the last two take the class after conversion by o4_2.x.
        val viewModel: Q_2 = try {
            factory.c(modelClass, extras)
        } catch (e1: AbstractMethodError) {
            try {
                factory.b(o4_2.x(modelClass), extras)
            } catch (e2: AbstractMethodError) {
                factory.a(o4_2.x(modelClass))
            }
        }
        // Putting the new value returns whatever was stored under the key before, and b() is
        // called on it; on a first insert previous is null and nothing more happens.
        val previous = viewModels.put(key, viewModel) as Q_2?
        previous?.b()
        return viewModel
    }

    fun encode(message: c2_2): ByteArray {
        val stream = ByteArrayOutputStream()
        try {
            // first maps classes to encoders and is also given to the writer along with second and
            // third; without an encoder for c2_2 an EncodingException is thrown.
            val encoders = first as HashMap<*, *>
            val writer = f_2(stream, encoders, second as HashMap<*, *>, third as g_2)
            val encoder: d4.a_2? = encoders.get(c2_2::class.java) as d4.c_2?
            if (encoder == null) {
                throw EncodingException("No encoder for ${c2_2::class.java}")
            }
            encoder.a(message, writer)
        } catch (e: IOException) {
        }
        // An IOException inside the try is caught, so the result is whatever bytes the stream
        // holds at that point.
        return stream.toByteArray()
    }
}
