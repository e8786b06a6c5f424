/*
 * Maps a file extension, without its dot, to the content type the path handler sends for it.
 */
package com.sap.sac.caltenex

/**
 * The content types of the UI asset files by extension, for releases whose own lookup misses some
 * of them and for cursor files, which no release maps.
 */
object MimeTypes {
    /**
     * Lookups are exact and case-sensitive. "JS" finds nothing, and a miss ends as text/plain in
     * the path handler.
     */
    val mimeTypes: Map<String, String> = mapOf(
        "js" to "application/javascript",
        "mjs" to "application/javascript",
        "json" to "application/json",
        "map" to "application/json",
        "css" to "text/css",
        "html" to "text/html",
        "htm" to "text/html",
        "xml" to "application/xml",
        "txt" to "text/plain",
        "properties" to "text/plain",
        "svg" to "image/svg+xml",
        "png" to "image/png",
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "gif" to "image/gif",
        "ico" to "image/x-icon",
        "cur" to "image/x-icon",
        "webp" to "image/webp",
        "woff" to "font/woff",
        "woff2" to "font/woff2",
        "ttf" to "font/ttf",
        "otf" to "font/otf",
        "eot" to "application/vnd.ms-fontobject",
        "wasm" to "application/wasm"
    )
}
