package com.sap.sac.urlhandlers;

/**
 * Enum listing all handler types of AbstractUrlHandler
 */

public enum UrlHandlerType {
    /**
     * Default Url Handler
     */
    Default,

    /**
     * Url Handler used for session handling
     */
    Session,

    /**
     * Url Handler used for cloud paths
     */
    CloudPath,

    /**
     * Url Handler used for assets
     */
    Assets,

    /**
     * Url Handler used to provide server info
     */
    ServerInfo
}
