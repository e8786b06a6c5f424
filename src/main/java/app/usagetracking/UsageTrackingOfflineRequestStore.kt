/*
 * Holds usage-tracking payloads in an encrypted SecureDatabase table. addEntry inserts a payload
 * with its time, getLatestEntry reads back the newest row, and removeEntry deletes one row by id.
 * The store is opened on demand through isOpen and openStore using SACApplication's encryption
 * key, and it stays closed while that key is null. Caught storage exceptions are logged through
 * LoggerProvider and not rethrown; only removeEntry returns a DBOperationState.
 */
package app.usagetracking

import android.app.Application
import android.database.Cursor
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.securestore.BackingStoreException
import com.sap.cloud.mobile.foundation.securestore.FileMissingException
import com.sap.cloud.mobile.foundation.securestore.OpenFailureException
import com.sap.cloud.mobile.foundation.securestore.TypeConversionException
import com.sap.cloud.mobile.foundation.securestore.SecureDatabase
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.storage.DBOperationState
import logging.LoggerProvider
import storage.BaseStore
import app.usage.UsageTrackingModel
import app.usage.UsageTrackingTable

class UsageTrackingOfflineRequestStore(application: Application) : BaseStore("UsageTrackingOfflineRequestStore") {

    /**
     * The class object serves as the tag for every log call here.
     */
    val logTag = UsageTrackingOfflineRequestStore::class.java
    /**
     * Opened at schema version 2 with UsageTrackingStoreCallback, which creates or rebuilds the
     * table; the actual opening happens later, in openStore.
     */
    internal val secureStore = SecureDatabase(application, tableName, 2, UsageTrackingStoreCallback())

    /**
     * Opens the store on demand and reports whether it ended up open; any exception is logged and
     * gives false.
     */
    fun isOpen():Boolean{
        try {
            if (!secureStore.isOpen) {
                openStore()
            }
            return secureStore.isOpen
        }catch(ex:Exception){
            val msg = "File Missing Exception: ${ex.message}"
            val tag = logTag
            LoggerProvider.sLogger.logError(tag,msg, null)
        }
        return false
    }

    fun removeEntry(key: String): DBOperationState {
        val tag = logTag
        return try {
            // Deletes by the id column with key bound as the argument; an id that matches no row
            // still yields Success.
            val query = "DELETE FROM $tableName where id = ?"
            secureStore.execSqlWithArgs(query,key)
            DBOperationState.Success
        } catch (bse: BackingStoreException) {
            LoggerProvider.sLogger.logError(tag, "Failed to remove entry/entries.", bse)
            DBOperationState.Failed
        } catch (fme: FileMissingException) {
            val msg = "File Missing Exception: : ${fme.message}"
            LoggerProvider.sLogger.logError(tag,msg, null)
            DBOperationState.Failed
        }
    }

    fun deleteKeystore(){
        val tag = logTag
        try {
            // Deletes the store using the application context; the two listed failures are only
            // logged.
            secureStore.delete(SACApplication.getAppContext())
            DBOperationState.Success
        } catch (bse: BackingStoreException) {
            LoggerProvider.sLogger.logError(tag,"Failed to delete keystore", bse)
            DBOperationState.Success
        } catch(fme: FileMissingException){
            val msg = "File Missing Exception: ${fme.message}"
            LoggerProvider.sLogger.logError(tag,msg, null)
            DBOperationState.Success
        }
    }

    fun deleteDatabase(){
        try{
            // Closes the store only if it is open, so a second call does nothing.
            if(secureStore.isOpen)secureStore.close()
        }catch(ex:Exception){
            val msg = "File Missing Exception: ${ex.message}"
            val tag = logTag
            LoggerProvider.sLogger.logError(tag,msg, null)
        }
    }

    fun openStore(){
        val tag = logTag
        try {
            val keyVal = SACApplication.encryptionKey
            // With a null key the store is not opened and only a warning is logged, so isOpen then
            // returns false.
            if (keyVal != null) {
                secureStore.open(keyVal)
                DBOperationState.Success
            }else{
                val msg ="Attempt to open KeyValue Store with null key"
                LoggerProvider.sLogger.logWarning(msg, tag)
                DBOperationState.Success
            }
        }catch(ofe: OpenFailureException){
            LoggerProvider.sLogger.logError(tag,"Failed to open key value store.", ofe)
            DBOperationState.Success
        }catch(ee: EncryptionError){
            LoggerProvider.sLogger.logError(tag,"Failed to get encryption key", ee)
            DBOperationState.Success
        }catch(ex:Exception){
            val msg = "File Missing Exception: ${ex.message}"
            val tag = logTag
            LoggerProvider.sLogger.logError(tag,msg, null)
            DBOperationState.Success
        }
    }

    fun addEntry(trackingObject: UsageTrackingModel) {
        val tag = logTag
        try {
            secureStore.let {
                // The id is left out so the table assigns it; payload and addTime bind to the two
                // placeholders in that order.
                val query = "INSERT INTO $tableName (payload, timestamp) VALUES(?,?)"
                it.execSqlWithArgs(query, trackingObject.payload, trackingObject.addTime)
                DBOperationState.Success
            }
        } catch (bse: BackingStoreException) {
            LoggerProvider.sLogger.logError(tag, "Failed to add Organization {}", bse)
            DBOperationState.Success
        } catch (tce: TypeConversionException) {
            LoggerProvider.sLogger.logError(tag, "Failed to add Organization {}", tce)
            DBOperationState.Success
        }catch(fme: FileMissingException){
            val msg ="File Missing Exception: : ${fme.message}"
            LoggerProvider.sLogger.logError(tag,msg, null)
            DBOperationState.Success
        }catch(ex:Exception){
            val msg = "File Closed Exception: : ${ex.message}"
            val tag = logTag
            LoggerProvider.sLogger.logError(tag,msg, null)
            DBOperationState.Success
        }
    }

    /** Opens the store if it is closed; true when it is open. */
    fun open(): Boolean = isOpen()

    /** The stored payload the next stored send delivers, or null when none is kept. */
    fun getLatestEntry(): UsageTrackingTable? = getLatestEntry(this)

    companion object{

        // Returns null for an empty table and after any of the caught failures; otherwise it
        // returns the row with the largest timestamp, so rows with timestamps 100 and 250 yield
        // the 250 row.
        fun getLatestEntry(store: UsageTrackingOfflineRequestStore): UsageTrackingTable?{
            var ret: UsageTrackingTable? = null
            val tag = store.logTag
            try {
                ret =
                    store.secureStore.run {
                        // Rows that share the top timestamp come back in no fixed order, so which
                        // of them is read is not defined.
                        val query = "SELECT id,payload,timestamp " + "FROM ${store.tableName} " + "ORDER BY timestamp DESC"
                        this.query(query)!!.use {
                            var configInfo: UsageTrackingTable? = null
                            // Only the first row in DESC order, the newest, is read.
                            if (it.moveToNext()) {
                                // Integer columns are read from the wrapped cursor, null when the column is NULL
                                val idIndex = it.getColumnIndex("id")
                                val pid = (if ((it.delegate as Cursor).isNull(idIndex)) null else (it.delegate as Cursor).getInt(idIndex))!!
                                val pyld = it.getString("payload")!!
                                val timestampIndex = it.getColumnIndex("timestamp")
                                val addTime = (if ((it.delegate as Cursor).isNull(timestampIndex)) null else (it.delegate as Cursor).getInt(timestampIndex))!!

                                configInfo = UsageTrackingTable()
                                configInfo.payloadID = pid
                                configInfo.payload = pyld
                                configInfo.addTime = addTime
                                // ret is set both here and from the run result, and both hold the
                                // same object.
                                ret = configInfo
                            }
                            configInfo
                        }
                    }
            } catch (bse: BackingStoreException) {
                LoggerProvider.sLogger.logError(tag, "An error occurred during put/get operation,", bse)
            } catch (tce: TypeConversionException) {
                LoggerProvider.sLogger.logError(tag, "An error occurred during put/get operation,", tce)
            }catch (fme: FileMissingException) {
                val msg = "File Missing Exception: : ${fme.message}"
                LoggerProvider.sLogger.logError(tag, msg , null)
            }
            return ret
        }
    }
}
