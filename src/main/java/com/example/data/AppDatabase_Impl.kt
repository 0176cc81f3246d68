package com.example.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class AppDatabase_Impl : AppDatabase() {
  private val _channelDao: Lazy<ChannelDao> = lazy {
    ChannelDao_Impl(this)
  }

  private val _playlistConfigDao: Lazy<PlaylistConfigDao> = lazy {
    PlaylistConfigDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "a82a03a1da4ba4e2474fa176f40c350e", "2b52cd6e9c09bacfed4a588765899b81") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `logoUrl` TEXT, `groupName` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist_config` (`id` INTEGER NOT NULL, `m3uUrl` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, `isUpdating` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a82a03a1da4ba4e2474fa176f40c350e')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `channel_items`")
        connection.execSQL("DROP TABLE IF EXISTS `playlist_config`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsChannelItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChannelItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelItems.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelItems.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelItems.put("groupName", TableInfo.Column("groupName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelItems.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannelItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChannelItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChannelItems: TableInfo = TableInfo("channel_items", _columnsChannelItems, _foreignKeysChannelItems, _indicesChannelItems)
        val _existingChannelItems: TableInfo = read(connection, "channel_items")
        if (!_infoChannelItems.equals(_existingChannelItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |channel_items(com.example.data.Channel).
              | Expected:
              |""".trimMargin() + _infoChannelItems + """
              |
              | Found:
              |""".trimMargin() + _existingChannelItems)
        }
        val _columnsPlaylistConfig: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPlaylistConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistConfig.put("m3uUrl", TableInfo.Column("m3uUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistConfig.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistConfig.put("isUpdating", TableInfo.Column("isUpdating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylistConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylistConfig: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlaylistConfig: TableInfo = TableInfo("playlist_config", _columnsPlaylistConfig, _foreignKeysPlaylistConfig, _indicesPlaylistConfig)
        val _existingPlaylistConfig: TableInfo = read(connection, "playlist_config")
        if (!_infoPlaylistConfig.equals(_existingPlaylistConfig)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |playlist_config(com.example.data.PlaylistConfig).
              | Expected:
              |""".trimMargin() + _infoPlaylistConfig + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylistConfig)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "channel_items", "playlist_config")
  }

  public override fun clearAllTables() {
    super.performClear(false, "channel_items", "playlist_config")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ChannelDao::class, ChannelDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PlaylistConfigDao::class, PlaylistConfigDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun channelDao(): ChannelDao = _channelDao.value

  public override fun playlistConfigDao(): PlaylistConfigDao = _playlistConfigDao.value
}
