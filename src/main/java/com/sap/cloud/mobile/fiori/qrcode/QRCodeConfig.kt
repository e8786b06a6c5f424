package com.sap.cloud.mobile.fiori.qrcode

import java.io.Serializable

/**
 * Marked Serializable, so a value can be written into a Bundle or Intent. Its Builder holds no
 * state.
 */
class QRCodeConfig() : Serializable {

    /**
     * The int argument is ignored; a config holds no settings.
     */
    constructor(@Suppress("UNUSED_PARAMETER") flags: Int) : this()

    class Builder {

    }

}
