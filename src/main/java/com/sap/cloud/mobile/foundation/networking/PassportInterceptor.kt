/*
 * Adds an SAP-PASSPORT header to each outgoing OkHttp request that lacks one. When the header is
 * absent, intercept has buildPassportData lay out a fixed-size binary record from
 * PassportDefaults.defaultPassport, and PassportCodec.encode turns that record into the header
 * text. buildPassportData writes each field at a fixed offset in a zero-filled array and uses
 * copyTruncated to clip variable fields to their slots, so shorter values end up zero-padded. The
 * transaction UUID is new for each record, while the end-to-end UUID comes from
 * Passport.randomUuidBytes and is the same for every record built in the process.
 */
package com.sap.cloud.mobile.foundation.networking

import codec.PassportCodec
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.UUID
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import passport.PassportConstants
import passport.PassportContainer

/**
 * An [PassportInterceptor] is an interceptor that provides SAP Passport information for the enclosing request
 */
class PassportInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val headers: Headers = request.headers
        val headersBuilder: Headers.Builder = headers.newBuilder()
        // The header lookup ignores case, and a passport already on the request is left untouched.
        if (headers["SAP-PASSPORT"] != null) {
            // Passport is already set so do nothing here
        } else {
            headersBuilder.add("SAP-PASSPORT", PassportCodec.encode(buildPassportData(PassportDefaults.defaultPassport)))
        }
        val newHeaders: Headers = headersBuilder.build()
        // Only an added header can make the new set larger, so the request is rebuilt only in that
        // case; otherwise the original request is passed on unchanged.
        return if (newHeaders.size > headers.size) {
            val requestBuilder: Request.Builder = request.newBuilder()
            requestBuilder.headers(newHeaders)
            chain.proceed(requestBuilder.build())
        } else {
            chain.proceed(request)
        }
    }

    private fun buildPassportData(passport: Passport): ByteArray {
        val magic: ByteArray = PassportConstants.magic

        // Taken from the companion object rather than made per call, so every record carries the
        // same end-to-end bytes.
        var uuidBytes: ByteArray? = Passport.randomUuidBytes
        val uuid : UUID = UUID.randomUUID()
        // The transaction ID is new for each record, and the record stores its encoded text rather
        // than the raw 16 bytes.
        val transID = PassportCodec.encode(Passport.UuidBytes.uuidToBytes(uuid))

        val size = 12

        val componentContainers = ArrayList<PassportContainer>()
        val userContainers = ArrayList<PassportContainer>()

        // Both container lists are empty here, so containerLen stays 0 and the record is 230 bytes
        // long.
        var containerLen = if (componentContainers.size > 0) size else 0
        if (userContainers.size > 0) {
            containerLen += size
        }

        var offset = 0

        val componentNameString = passport.componentName
        // Passport limits its fields by character count, but slots are measured in default-charset
        // bytes, so multi-byte text can still be clipped below, possibly mid-character.
        val componentName = componentNameString.toByteArray(Charset.defaultCharset())
        val username = passport.userID.toByteArray(Charset.defaultCharset())
        val action = passport.action.toByteArray(Charset.defaultCharset())
        val prevComponentNameString = passport.prevComponentName
        val prevComponentName = prevComponentNameString.toByteArray(Charset.defaultCharset())
        val realTransID = transID.toByteArray(Charset.defaultCharset())
        val connID = "".toByteArray(Charset.defaultCharset())

        val transLen = 32
        val outComponentName = copyTruncated(componentName, transLen)
        val outUsername = copyTruncated(username, 32)
        val outAction = copyTruncated(action, 40)

        var outPrevComponentName = copyTruncated(prevComponentName, transLen)

        val outRealTransID = copyTruncated(realTransID, transLen)

        val outConnID = copyTruncated(connID, 3)
        val outUUID =  copyTruncated(uuidBytes, 16)

        // 230 bytes of fixed data plus the optional containers
        val dataSize = 230 + containerLen


        val data = ByteArray(dataSize)
        for (i in 0 until dataSize) {
            data[i] = 0x0
        }

        // Set the magic bytes and the version.
        System.arraycopy(magic, offset, data, offset, 4)
        offset = offset + 4
        // The version byte sits at offset 4, right after the four magic bytes.
        data[offset++] = 3

        // Set the length of the data
        data[offset++] = (dataSize and 0xff00 shr 8).toByte()
        data[offset++] = (dataSize and 0xff).toByte()

        // Set the little-endian trace flags.
        data[offset + 1] = (passport.traceFlag.code and 0xff00 shr 8).toByte()
        data[offset] = (passport.traceFlag.code and 0xff).toByte()
        offset += 2

        // Copy the component name.
        if (null != outComponentName) {
            System.arraycopy(outComponentName, 0, data, offset, outComponentName.size)
        }
        // The offset always advances by the full slot width, however many bytes were copied, so
        // later fields stay at fixed positions; the component name fills offsets 9 to 40.
        offset += 32

        // Two bytes set to 0.
        data[offset] = 0x00.toByte()
        data[offset + 1] = 0x00.toByte()
        offset += 2

        // Copy the user name.
        if (null != outUsername) {
            System.arraycopy(outUsername, 0, data, offset, outUsername.size)
        }
        offset += 32

        // Copy the action.
        if (null != outAction) {
            System.arraycopy(outAction, 0, data, offset, outAction.size)
        }
        offset += 40

        // Two bytes holding the fixed value 11.
        data[offset] = 0x00.toByte()
        data[offset + 1] = 0x0b.toByte()
        offset += 2

        // Copy the component that made the request
        if (null != outPrevComponentName) {
            System.arraycopy(outPrevComponentName, 0, data, offset, outPrevComponentName.size)
        }
        offset += 32


        // Copy the transaction id.
        if (null != outRealTransID) {
            System.arraycopy(outRealTransID, 0, data, offset, outRealTransID.size)
        }
        offset += 32

        // Copy the connection id.
        if (null != outConnID) {
            System.arraycopy(outConnID, 0, data, offset, outConnID.size)
        }
        // The empty connection ID copies nothing, so offsets 181 to 183 stay zero.
        offset += 3

        // Set the component type
        data[offset] = 0x00.toByte()
        // The component type takes one byte at offset 185, so only the low eight bits of its code
        // are kept.
        data[offset + 1] = passport.componentType.code.toByte()
        offset += 2


        // Copy the endtoend.
        if (null != outUUID) {
            System.arraycopy(outUUID, 0, data, offset, outUUID.size)
        }
        // The end-to-end UUID fills offsets 186 to 201, and 16 reserved zero bytes follow it.
        offset += 16

        // Skip the reserved bits. Already initialized to 0.
        offset += 16

        System.arraycopy(byteArrayOf(0x00, 0x00, 0x00, data[offset + 0]), 0, data, offset, 4)
        offset += 4

        var containerCount = 0
        if (componentContainers.size > 0) {
            containerCount++
        }
        if (userContainers.size > 0) {
            containerCount++
        }

        // Build the container headers and their entries
        val containerData = ByteArray(containerLen)
        var position = 0
        if (componentContainers.size > 0) {
            System.arraycopy(magic, 0, containerData, 0, 4)
            containerData[4] = 1
            PassportCodec.writeShort(containerData, size, 5)
            containerData[7] = (if (userContainers.size > 0) 0 else 1).toByte()
            PassportCodec.writeShort(containerData, 1, 8)
            PassportCodec.writeShort(containerData, componentContainers.size, 10)
            for (container in componentContainers) {
                val entry = ByteArray(0)
                PassportCodec.writeShort(entry, 0, 0)
                PassportCodec.writeShort(entry, 0, 2)
                entry[4] = 0
                PassportCodec.writeShort(entry, 0, 5)
                System.arraycopy(entry, 0, containerData, size, 0)
            }
            position = size
        }
        if (userContainers.size > 0) {
            System.arraycopy(magic, 0, containerData, position, 4)
            containerData[position + 4] = 1
            PassportCodec.writeShort(containerData, size, position + 5)
            containerData[position + 7] = 1
            PassportCodec.writeShort(containerData, 2, position + 8)
            PassportCodec.writeShort(containerData, userContainers.size, position + 10)
            position += size
            for (container in userContainers) {
                val entry = ByteArray(0)
                PassportCodec.writeShort(entry, 0, 0)
                PassportCodec.writeShort(entry, 0, 2)
                entry[4] = 0
                PassportCodec.writeShort(entry, 0, 5)
                System.arraycopy(entry, 0, containerData, position, 0)
            }
        }

        // Set the container count and the offset of the containers
        if (containerCount != 0) {
            data[offset] = (containerCount and 0xff00 shr 8).toByte()
            data[offset + 1] = (containerCount and 0xff).toByte()
            data[offset + 2] = 0x00.toByte()
            data[offset + 3] = 226.toByte()
        }
        // Offsets 222 to 225 are always skipped and stay zero when there are no containers, so the
        // closing magic starts at offset 226 and ends exactly at byte 230.
        offset += 4
        if (containerCount != 0) {
            System.arraycopy(containerData, 0, data, offset, containerLen)
            offset += containerLen
        }

        // Close the data with the magic bytes.
        System.arraycopy(magic, 0, data, offset, 4)

        return data
    }

    /**
     * Returns null for null input, otherwise a new array of at most max leading bytes; a 40-byte
     * source with max 32 gives its first 32 bytes, while a 3-byte source gives a 3-byte copy whose
     * slot the zeroed record pads out.
     */
    fun copyTruncated(source: ByteArray?, max: Int): ByteArray? {
        if (source == null) return null
        val size = if (source.size > max) max else source.size
        val destination = ByteArray(size)
        System.arraycopy(source, 0, destination, 0, size)
        return destination
    }
}
