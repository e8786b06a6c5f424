package com.sap.cloud.mobile.foundation.mobileservices

/**
 * Service error codes.
 *
 * @property code an integer value associated with this error code.
 */
enum class ServiceErrorCode(val code: Int)
{
    /**
     * Unknown error code
     */
    UNKNOWN(-1),

    /**
     * Error code indicates that logging service cannot create a log file for uploading because there is no log to upload.
     */
    LOGGING_SERVICE_UPLOAD_EMPTY_LOG(1000),

    /**
     * Error code indicates that the log upload failed.
     */
    LOGGING_SERVICE_UPLOAD_FAILED(1001),

    /**
     * Error code indicates that the upload request failed because reports list is empty.
     */
    USAGE_SERVICE_UPLOAD_EMPTY(2000),

    /**
     * Error code indicates that the upload request was not completed because the interval between calls is too short.
     */
    USAGE_SERVICE_UPLOAD_TOO_FREQUENT(2001),

    /**
     * Error code indicates that a user session for user action in an external Custom Tab was not cleared.
     */
    USER_SERVICE_USER_SESSION_IN_CCT_NOT_CLEARED(3000),

    /**
     * Error code indicates that the access token for primary user is expired.
     */
    USER_ACCESS_TOKEN_EXPIRED(3001),

    /**
     * Error code indicates that current user is not primary user.
     */
    USER_SERVICE_NOT_PRIMARY_USER(3002),

    /**
     * Error code indicates that no network is available.
     */
    GENERAL_NO_NETWORK(9000),

    /**
     * Error code indicates that operation has taken longer than expected.
     */
    TIME_OUT(9001),

    /**
     * Error code indicates that current user session is invalid.
     */
    USER_SESSION_INVALID(9002),

    /**
     * Unexpected service interruption.
     */
    SERVICE_INTERRUPTED(9003),

    /**
     * Unexpected net error.
     */
    NON_RECOVERABLE_NET_ERROR(9004),

    /**
     * HTTP status error for Joule.
     */
    HTTP_STATUS_ERROR_FOR_JOULE(9999),

    /**
     * Error code indicates that the theme download service could not unzip the downloaded package.
     */
    THEME_DOWNLOAD_SERVICE_UNZIP_FAILURE(4001),

    /**
     * Indicates that the theme is not modified.
     */
    THEME_DOWNLOAD_SERVICE_THEME_NOT_MODIFIED(4002),

    /**
     * Error code indicates that the response body is null.
     */
    THEME_DOWNLOAD_SERVICE_EMPTY_RESPONSE_BODY(4003),

    /**
     * Indicate that a theme is unavailable.
     */
    THEME_DOWNLOAD_SERVICE_THEME_IS_NOT_AVAILABLE(4004),

    /**
     * Error code indicate that the token was invalid.
     */
    ATTESTATION_SERVICE_TOKEN_INVALID(5000),

    /**
     * Error code indicate that a token is not found.
     */
    ATTESTATION_SERVICE_TOKEN_MISSING(5001),

    /**
     * Error code indicates an integrity service token error.
     */
    INTEGRITY_SERVICE_TOKEN_ERROR(5002),

    /**
     * Error code indicate that the registration is blocked by admin.
     */
    REG_BLOCKED_BY_ADMIN(6001),

    /**
     * Error code indicate that the registration is wiped by admin.
     */
    REG_WIPED_BY_ADMIN(6002),

    /**
     * Error code indicate that the registration is blocked by the network policy.
     */
    REG_BLOCKED_BY_NETWORK_POLICY(6003)
}
