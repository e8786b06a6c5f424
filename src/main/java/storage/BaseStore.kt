package storage

/**
 * Base of the app's secure database stores: the name of the store's table (also the database
 * name).
 */
open class BaseStore(val tableName: String)
