package com.sap.cloud.mobile.foundation.networking

import java.nio.ByteBuffer
import java.util.UUID

/**
 * Class for providing SAP Passport data
 */
internal data class Passport(

    /**
     * Trace Flag for the component
     */
    val traceFlag: TraceFlag,
    /**
     * The Component Name
     */
    val componentName: String,
    /**
     * User ID. Defaults to "dummy"
     */
    val userID: String,
    /**
     * Action. Defaults to "HTTP_Request"
     */
    val action: String,
    /**
     * Previous Component Name. Defaults to same as componentName
     */
    val prevComponentName: String,
    /**
     * Component Type. Defaults to TraceLib
     */
    val componentType: ComponentType
) {
    /*
     * Default constructor sets component name, userid, action, previous component name, trace flag, and component type
     */
    constructor() : this(
        TraceFlag.TRCLVL_LOW,
        PassportDefaults.defaultComponentName,
        "dummy",
        "HTTP_Request",
        PassportDefaults.defaultComponentName,
        ComponentType.TRACELIB
    )

    /**
     * Limits match the fixed field widths in the encoded passport: 32 bytes for names and user, 40
     * for action.
     */
    init {
        require(componentName.length <= 32) { "Component Name should contain no more than 32 characters!" }
        require(userID.length <= 32) { "User ID should contain no more than 32 characters!" }
        require(action.length <= 40) { "Action should contain no more than 40 characters!" }
        require(prevComponentName.length <= 32) { "Previous Component Name should contain no more than 32 characters!" }
    }

    /**
     * Packs a UUID into 16 big-endian bytes: most significant half first, then least significant.
     */
    object UuidBytes {
        fun uuidToBytes(uuid: UUID): ByteArray {
            val buffer: ByteBuffer = ByteBuffer.wrap(ByteArray(16))
            buffer.putLong(uuid.mostSignificantBits)
            buffer.putLong(uuid.leastSignificantBits)
            return buffer.array()
        }
    }

    companion object {
        /**
         * Created once per process, so every passport from this class loader carries the same
         * end-to-end identifier.
         */
        val randomUuidBytes = UuidBytes.uuidToBytes(UUID.randomUUID())
    }
}
