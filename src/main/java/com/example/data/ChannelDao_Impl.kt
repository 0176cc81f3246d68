/*
 * Implements ChannelDao over the channel_items table with Room's connection helpers. Inserts go
 * through one reusable adapter that binds a Channel's six fields to positional parameters, while
 * updates and deletes prepare one-off statements. Reads prepare a query, look up columns by name
 * and map each row back into a Channel. The two list queries are Flows that run again whenever
 * channel_items changes, so any write made here reaches their collectors. The suspending calls run
 * once on a reader or writer connection, and booleans are stored as 1 or 0 throughout.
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
public class ChannelDao_Impl(
  __db: RoomDatabase,
) : ChannelDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertChannels call.
   */
  private val __insertAdapterOfChannel: EntityInsertAdapter<Channel>
  init {
    this.__db = __db
    // Because of OR REPLACE, a Channel whose nonzero id already exists overwrites that whole row
    // instead of failing, isFavorite included: inserting id 7 again with isFavorite false clears
    // its favorite mark.
    this.__insertAdapterOfChannel = object : EntityInsertAdapter<Channel>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next id.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `channel_items` (`id`,`name`,`url`,`logoUrl`,`groupName`,`isFavorite`) VALUES (nullif(?, 0),?,?,?,?,?)"

      // Positions 1 to 6 follow the column list in createQuery, so reordering one without the
      // other stores fields in the wrong columns.
      override fun bind(statement: SQLiteStatement, entity: Channel) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.url)
        val _tmpLogoUrl: String? = entity.logoUrl
        // logoUrl is the only nullable field, so only it gets a NULL branch here, and the reads
        // check for NULL the same way before calling getText.
        if (_tmpLogoUrl == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLogoUrl)
        }
        statement.bindText(5, entity.groupName)
        // The favorite queries match only isFavorite = 1, and the reads treat any nonzero value as
        // true.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
  }

  /**
   * All rows go in one transaction on a writable connection.
   */
  public override suspend fun insertChannels(channels: List<Channel>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannel.insert(_connection, channels)
  }

  /**
   * Rows are ordered by groupName, then by name within a group, so Zulu in Movies comes before
   * Alpha and Beta in News. SQLite's default text comparison is case-sensitive, which puts
   * uppercase initials before lowercase ones.
   */
  public override fun getAllChannels(): Flow<List<Channel>> {
    val _sql: String = "SELECT * FROM channel_items ORDER BY groupName ASC, name ASC"
    // Re-runs the query whenever channel_items changes.
    return createFlow(__db, false, arrayOf("channel_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name on every run, so the column order of SELECT * does not
        // matter. A missing column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfGroupName: Int = getColumnIndexOrThrow(_stmt, "groupName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<Channel> = mutableListOf()
        // step returns false after the last row, so an empty table yields an empty list, not null.
        while (_stmt.step()) {
          val _item: Channel
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpGroupName: String
          _tmpGroupName = _stmt.getText(_columnIndexOfGroupName)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = Channel(_tmpId,_tmpName,_tmpUrl,_tmpLogoUrl,_tmpGroupName,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even when getText or the Channel constructor throws partway through the loop, so
        // the statement is never left open.
        _stmt.close()
      }
    }
  }

  /**
   * Only rows whose flag is exactly 1 match, and they are sorted by name alone, so favorites from
   * different groups interleave: Beta, then Zulu.
   */
  public override fun getFavoriteChannels(): Flow<List<Channel>> {
    val _sql: String = "SELECT * FROM channel_items WHERE isFavorite = 1 ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("channel_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfGroupName: Int = getColumnIndexOrThrow(_stmt, "groupName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<Channel> = mutableListOf()
        while (_stmt.step()) {
          val _item: Channel
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpGroupName: String
          _tmpGroupName = _stmt.getText(_columnIndexOfGroupName)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = Channel(_tmpId,_tmpName,_tmpUrl,_tmpLogoUrl,_tmpGroupName,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getChannelCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM channel_items"
    // Read-only and outside a transaction; an empty table counts 0.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllChannels(): Unit {
    val _sql: String = "DELETE FROM channel_items"
    // Removes every row, favorites included, after which both Flows above emit an empty list.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Parameter 1 is the flag and parameter 2 the id. An id that matches no row changes nothing and
   * raises no error.
   */
  public override suspend fun updateFavorite(channelId: Long, isFav: Boolean): Unit {
    val _sql: String = "UPDATE channel_items SET isFavorite = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (isFav) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, channelId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one URL per favorite row in no stated order, and an empty list when there are none.
   */
  public override suspend fun getFavoriteUrls(): List<String> {
    val _sql: String = "SELECT url FROM channel_items WHERE isFavorite = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every column is a number or text, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
