/*
 * Trace flags, each holding an int code. SAPTRACELEVEL_SQL through HTTP are distinct single bits,
 * from 1 (1 << 0x0) to 4096 (1 << 0xC), so they can be combined into one mask. STATISTICSONLY and
 * TRCLVL_LOW both have code 0.
 */
package com.sap.cloud.mobile.foundation.networking;

/**
 * Enum for Trace Flags
 */
public enum TraceFlag {

    STATISTICSONLY(0),
    SAPTRACELEVEL_SQL(1 << 0x0),
    SAPTRACELEVEL_BUFFER(1 << 0x1),
    SAPTRACELEVEL_ENQUEU(1 << 0x2),
    SAPTRACELEVEL_RFC(1 << 0x3),
    SAPTRACELEVEL_PERMISSION(1 << 0x4),
    SAPTRACELEVEL_FREE(1 << 0x5),
    SAPTRACELEVEL_CFUNCTION(1 << 0x6),
    DSR_ABAP_TRACE_FLAG(1 << 0x7),
    SAPTRACELEVEL_ABAPCONDENS0(1 << 0x8),
    SAPTRACELEVEL_ABAPCONDENS1(1 << 0x9),
    DSR_SAT_TRACE_FLAG(1 << 0xA),
    ESP_WEBSERVICE_FLAG(1 << 0xB),
    HTTP(1 << 0xC),
    TRCLVL_NONE(-32768),
    TRCLVL_LOW(0),
    TRCLVL_MEDIUM(2697),
    TRCLVL_HIGH(3487);

    public final int code;

    TraceFlag(int code) {
        this.code = code;
    }
}
