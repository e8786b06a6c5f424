package com.sap.sac.catalog.service

/** The catalog's Retrofit service under the name the service builder (ViewWrapper) creates it by. */
typealias CatalogApi = CatalogService
