package com.sap.cloud.mobile.foundation.securestore

import org.slf4j.LoggerFactory

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteException
import com.sap.cloud.mobile.foundation.common.EncryptionError
import com.sap.cloud.mobile.foundation.common.EncryptionState
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import java.io.File
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook

/**
 * Provides secure access to a SQLite database via [SQLCipher](https://zetetic.net/sqlcipher/).
 *
 * @property [autoEncryption] Auto-encryption property.
 */
internal class SecureDatabase(
    private val context: Context,
    private val databaseName: String,
    private val version: Int,
    @JvmField internal val keyProvider: DatabaseCallback
)
{
    /**
     * Auto-encryption mode is always enabled.
     */
    private val autoEncryption = true
    /**
     * Created lazily by open() and dropped by close() and delete(); a non-null helper is reused by
     * the next open() with whatever password it was built from.
     */
    private var helper: SecureStoreOpenHelper? = null
    private val databaseFile: File

    /**
     * Null until open() succeeds and again after delete(); close() leaves it set, so isOpen then
     * reports the closed handle's state.
     */
    @JvmField internal var database: SQLiteDatabase? = null

    init {

        if (databaseName.isEmpty()) {
            throw IllegalArgumentException("Invalid database name.")
        }
        // Only letters, digits, underscore, hyphen and dot are accepted, so the name cannot
        // contain a path separator and always resolves inside the app's database directory.
        if (!databaseName.matches("[_a-zA-Z0-9\\-.]+".toRegex())) {
            throw IllegalArgumentException("Invalid database name.")
        }

        if (version < 1) {
            throw IllegalArgumentException("Invalid database version: $version")
        }

        databaseFile = context.getDatabasePath(databaseName)
    }

    /**
     * Begins a SQL transaction.
     */
    fun beginTransaction() {
        ensureOpen()
        logger.debug("Begin Transaction.")
        this.database!!.beginTransaction()
    }

    /**
     * Ensures the database and the underlying file is opened.
     *
     * @throws FileMissingException If the underlying file does not exist.
     * @throws FileClosedException If the underlying file is not opened.
     */
    fun ensureOpen() {
        // Runs under the instance lock so the file check and the open check see the same state as
        // a concurrent open(), close() or delete().
        synchronized(this) {
            val exists: Boolean
            synchronized(this) {
                exists = this.databaseFile.exists()
            }

            // A missing file is reported before a closed handle, so callers can tell a deleted
            // store from one that only needs reopening.
            if (this.database == null || !exists) {
                throw FileMissingException("Database does not exist.")
            } else if (!this.isOpen) {
                throw FileClosedException("Secure Database is not yet opened or has been closed")
            }
        }
    }

    /**
     * Closes the database.
     */
    fun close() {
        synchronized(this) {
            if (this.isOpen) {
                // Closing the helper closes the handle it returned; the next open() builds a fresh
                // helper.
                this.helper?.close()

                this.helper = null
            }
        }
    }

    /**
     * Commits a SQL transaction.
     *
     * @throws TransactionFailureException If the commit fails.
     */
    fun commitTransaction() {
        this.ensureOpen()
        try {
            this.database!!.setTransactionSuccessful()
            this.database!!.endTransaction()
            logger.debug("Committed transaction.")
        } catch (se: IllegalStateException) {
            throw TransactionFailureException("Database Transaction commit failed", se)
        }
    }

    /**
     * Deletes the auto-encryption key (if not required).
     */
    private fun deleteAutoEncryptionKey() {
        // Only the key generated for a store without a passcode is removed; keys in any other
        // state are left for their owner.
        if (EncryptionUtil.getState(keyAlias()) == EncryptionState.NO_PASSCODE) {
            logger.debug("Deleting auto-encryption key.")
            try {
                EncryptionUtil.delete(keyAlias())
            } catch (exception: EncryptionError) {
                logger.error("Failed to delete auto-encryption key.", exception)
            }
        }
    }

    /**
     * Deletes the database.
     */
    fun delete(context: Context) {
        synchronized(this) {
            close()

            // The file is removed before the key, so a failed key deletion is only logged and
            // never leaves the database in place.
            context.deleteDatabase(databaseName)

            deleteAutoEncryptionKey()

            this.helper = null
            this.database = null
        }
    }

    /**
     * Attempts to migrate the database with the SQLCipher `cipher_migrate` command.
     *
     * @param [password] The key used to open the database.
     * @return [Boolean] `true` if the migration was successful.
     */
    fun migrate(password: CharArray): Boolean {
        /** Return true if the migration was a success. */
        val success = Ref.BooleanRef()
        success.element = true

        /** Executes the SQLCipher migration command after opening the database. */
        class MigrationHook(private val success: Ref.BooleanRef) :
            SQLiteDatabaseHook {

            override fun preKey(connection: SQLiteConnection) {
            }

            override fun postKey(connection: SQLiteConnection) {
                try {
                    // Runs after the key is applied, so cipher_migrate upgrades the file format
                    // under that key; any failure is recorded in success instead of aborting the
                    // open.
                    connection.executeRaw("PRAGMA cipher_migrate", arrayOfNulls<Any>(0), null)
                } catch (excep: Exception) {
                    this.success.element = false
                }
            }

        }

        val path = this@SecureDatabase.databaseFile.absolutePath

        // turn the char array into a byte array for the open helper,
        val chars = CharBuffer.wrap(password)
        // ISO-8859-1 maps each char below 256 to exactly one byte, so the byte array has the same
        // length as the password, e.g. 16 chars give 16 bytes; chars above 255 cannot be encoded
        // as themselves.
        val charEncoder = StandardCharsets.ISO_8859_1.encode(chars)
        val bytes = ByteArray(password.size)
        charEncoder[bytes]

        // opening with the hook runs the migration
        SQLiteDatabase.openOrCreateDatabase(path, bytes, null, null, MigrationHook(success))
            .close()

        return success.element
    }

    /**
     * Inserts a row into a table.
     *
     * @param [table] A table name.
     * @param [values] Column values for the insert statement.
     * @throws BackingStoreException Any SQL error.
     */
    fun insert(table: String, values: ContentValues) {
        this.ensureOpen()
        try {
            // see Android SQLiteDatabase.java
            this.database!!.insertWithOnConflict(table, null, values, 0x00000005 /* SQLiteDatabase.CONFLICT_REPLACE */)
        } catch (exception: SQLiteException) {
            throw BackingStoreException("SQL error inserting a row.", exception)
        }
    }

    /**
     * Executes a SQL query.
     *
     * @param [sql] A SQL statement.
     * @return A cursor reader for reading the result set.
     * @throws BackingStoreException Any SQL error.
     */
    fun query(sql: String): CursorReader? {
        this.ensureOpen()
        try {
            val cursor = this.database!!.rawQuery(sql, null)
            return CursorReader(1, cursor)
        } catch (exception: SQLiteException) {
            throw BackingStoreException("SQL execution failed.", exception)
        }
    }

    /**
     * Executes query with bound arguments.
     */
    fun rawQuery(sql: String, vararg args: String?): CursorReader {
        this.ensureOpen()
        try {
            val cursor =
                this.database?.rawQuery(sql, args) ?: throw SQLiteException("Database is not initialized.")
            return CursorReader(1, cursor)
        } catch (exception: SQLiteException) {
            throw BackingStoreException("SQL query failed.", exception)
        }
    }

    /**
     * Executes a SQL statement.
     *
     * @param [sql] A SQL statement.
     * @throws BackingStoreException Any SQL error.
     */
    fun execSql(sql: String) {
        this.ensureOpen()
        try {
            this.database!!.execSQL(sql)
        } catch (exception: SQLiteException) {
            throw BackingStoreException("SQL execution failed.", exception)
        }
    }

    /**
     * Executes a SQL statement with "?" bindings.
     *
     * @param [sql] A SQL statement.
     * @throws BackingStoreException Any SQL error.
     */
    fun execSqlWithArgs(sql: String, vararg args: Any?) {
        this.ensureOpen()
        try {
            this.database!!.execSQL(sql, args)
        } catch (exception: SQLiteException) {
            throw BackingStoreException("SQL execution failed.", exception)
        }
    }

    fun keyAlias(): String {
        return StringBuilder().append(this.databaseName).append("__d__s__a").toString()
    }

    private fun createHelper(password: ByteArray): SecureStoreOpenHelper {
        val chars = this.toChars(password)
        val path = this.databaseFile.absolutePath

        // Joining the chars rebuilds the password as one String, which is what the open helper
        // takes.
        val passwordStr = chars.joinToString("")

        return SecureStoreOpenHelper(
            this,
            this.context,
            path,
            passwordStr,
            this.version,
            this.autoEncryption
        )
    }

    val isOpen: Boolean
        /**
         * Indicates if the database has been opened or not.
         * @return [Boolean] `true` if the database is open.
         */
        get() {
            synchronized(this) {
                return if (this.database != null) {
                    this.database!!.isOpen
                } else {
                    false
                }
            }
        }

    private fun toChars(password: ByteArray?): CharArray {
        var password = password
        // A null or empty password means auto-encryption: the key is fetched or generated under
        // keyAlias() instead.
        if (password == null || password.isEmpty()) {
            try {
                password = EncryptionUtil.getEncryptionKey(this.keyAlias())
                logger.debug("Generated encryption key")
            } catch (exception: EncryptionError) {
                throw EncryptionError("Failed to generate auto-encryption key", exception)
            } catch (exception: IllegalStateException) {
                throw EncryptionError("Failed to generate auto-encryption key", exception)
            }
        }

        // turn the byte array into a char array
        if (password.isEmpty()) {
            throw IllegalArgumentException("#toChars: zero length byte array argument.")
        }

        val byteBuffer = ByteBuffer.wrap(password)
        // Decoding is the inverse of the ISO-8859-1 encoding in migrate(), so bytes round-trip:
        // byte 0xE9 becomes char 233 and back.
        val charEncoder = StandardCharsets.ISO_8859_1.decode(byteBuffer)
        val chars = CharArray(charEncoder.length)
        charEncoder[chars]

        return chars
    }

    /**
     * Opens the database.
     *
     * @param [password] The password used for opening the database.
     * @throws OpenFailureException Thrown when the database is unable to be opened with the provided password.
     */
    fun open(password: ByteArray) {
        synchronized(this) {
            // Opening twice is a no-op; the password argument is ignored while the store is open.
            if (this.isOpen) {
                logger.info("#Store already open.")
                return
            }

            try {

                if (this.helper == null) {
                    this.helper = this.createHelper(password)
                }

                this.database = this.helper!!.writableDatabase

            } catch (exception: EncryptionError) {

                // A key failure leaves no usable database, so a generated key is discarded to make
                // the next attempt start clean.
                this.deleteAutoEncryptionKey()

                throw OpenFailureException("Failed to open database: " + this.databaseName, exception)

            } catch (exception: SQLiteException) {

                // As an alternative we can try the migration
                try {
                    // An SQLiteException here usually means the file was written by an older
                    // SQLCipher format; migrating once and reopening is tried before giving up.
                    if (!this.migrate(this.toChars(password))) {
                        // A migration attempt failed.
                        this.deleteAutoEncryptionKey()
                        throw OpenFailureException(
                            "Tried to do migration, but still failed to open database: "
                                    + this.databaseName, exception
                        )
                    }

                    // a migration just worked, try the open again
                    this.helper = this.createHelper(password)
                    this.database = this.helper!!.writableDatabase

                } catch (exception2: SQLiteException) {
                    this.deleteAutoEncryptionKey()
                    throw OpenFailureException("Failed to open database: " + this.databaseName, exception2)
                } catch (exception2: EncryptionError) {
                    // unable to get the key
                    this.deleteAutoEncryptionKey()
                    throw OpenFailureException("Failed to open database: " + this.databaseName, exception2)
                }
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SecureDatabase::class.java)
    }
}
