/*
 * Keeps one playlist configuration row, id 1, in the playlist_config table. saveConfig writes the
 * whole row by insert-or-replace in a write transaction, getConfig reads it once, and
 * getConfigFlow re-runs the same query whenever playlist_config changes, so each save or status
 * update makes it emit again. updateUpdatingStatus touches only the isUpdating flag of row 1.
 * Reads and the update address id 1 only, so a config saved under another id is never returned
 * here.
 */
package com.example.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "REDUNDANT_PROJECTION", "LocalVariableName")
public class PlaylistConfigDao_Impl(
  __db: RoomDatabase,
) : PlaylistConfigDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPlaylistConfig: EntityInsertAdapter<PlaylistConfig>
  init {
    this.__db = __db
    this.__insertAdapterOfPlaylistConfig = object : EntityInsertAdapter<PlaylistConfig>() {
      // OR REPLACE deletes any row that conflicts on a unique or primary key before inserting, so
      // a save overwrites the stored row, isUpdating included.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `playlist_config` (`id`,`m3uUrl`,`lastUpdated`,`isUpdating`) VALUES (?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: PlaylistConfig) {
        // Parameters are 1-based and follow the column order in the query; id is widened from Int
        // to Long.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.m3uUrl)
        statement.bindLong(3, entity.lastUpdated)
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        val _tmp: Int = if (entity.isUpdating) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
  }

  /**
   * The arguments false, true ask for a writable connection inside a transaction.
   */
  public override suspend fun saveConfig(config: PlaylistConfig): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistConfig.insert(_connection, config)
  }

  public override fun getConfigFlow(): Flow<PlaylistConfig?> {
    val _sql: String = "SELECT * FROM playlist_config WHERE id = 1"
    // Re-runs this block after each change to playlist_config and emits null while row 1 is
    // absent.
    return createFlow(__db, false, arrayOf("playlist_config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Throws if the SELECT * result lacks this column, for example when the table schema
        // differs from the entity.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfM3uUrl: Int = getColumnIndexOrThrow(_stmt, "m3uUrl")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _columnIndexOfIsUpdating: Int = getColumnIndexOrThrow(_stmt, "isUpdating")
        val _result: PlaylistConfig?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpM3uUrl: String
          _tmpM3uUrl = _stmt.getText(_columnIndexOfM3uUrl)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          val _tmpIsUpdating: Boolean
          val _tmp: Int
          // Any nonzero value counts as true, so a stored 2 also reads as true.
          _tmp = _stmt.getLong(_columnIndexOfIsUpdating).toInt()
          _tmpIsUpdating = _tmp != 0
          _result = PlaylistConfig(_tmpId,_tmpM3uUrl,_tmpLastUpdated,_tmpIsUpdating)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a lookup or mapping throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getConfig(): PlaylistConfig? {
    val _sql: String = "SELECT * FROM playlist_config WHERE id = 1"
    // The arguments true, false ask for a read-only connection without a transaction, since only
    // one SELECT runs.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfM3uUrl: Int = getColumnIndexOrThrow(_stmt, "m3uUrl")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _columnIndexOfIsUpdating: Int = getColumnIndexOrThrow(_stmt, "isUpdating")
        val _result: PlaylistConfig?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpM3uUrl: String
          _tmpM3uUrl = _stmt.getText(_columnIndexOfM3uUrl)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          val _tmpIsUpdating: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsUpdating).toInt()
          _tmpIsUpdating = _tmp != 0
          _result = PlaylistConfig(_tmpId,_tmpM3uUrl,_tmpLastUpdated,_tmpIsUpdating)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateUpdatingStatus(updating: Boolean): Unit {
    val _sql: String = "UPDATE playlist_config SET isUpdating = ? WHERE id = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (updating) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // A single step() runs the UPDATE; if row 1 does not exist it changes nothing and raises
        // no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
