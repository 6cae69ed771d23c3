package com.pelsavan.playtube.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pelsavan.playtube.domain.model.VideoItem
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FeedCacheDao_Impl(
  __db: RoomDatabase,
) : FeedCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFeedCacheEntity: EntityInsertAdapter<FeedCacheEntity>

  private val __converters: Converters = Converters()
  init {
    this.__db = __db
    this.__insertAdapterOfFeedCacheEntity = object : EntityInsertAdapter<FeedCacheEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `feed_cache` (`feedKey`,`videos`,`timestamp`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FeedCacheEntity) {
        statement.bindText(1, entity.feedKey)
        val _tmp: String? = __converters.fromVideoItemList(entity.videos)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        statement.bindLong(3, entity.timestamp)
      }
    }
  }

  public override suspend fun insertFeed(feed: FeedCacheEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfFeedCacheEntity.insert(_connection, feed)
  }

  public override fun getFeed(key: String): Flow<FeedCacheEntity?> {
    val _sql: String = "SELECT * FROM feed_cache WHERE feedKey = ?"
    return createFlow(__db, false, arrayOf("feed_cache")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfFeedKey: Int = getColumnIndexOrThrow(_stmt, "feedKey")
        val _columnIndexOfVideos: Int = getColumnIndexOrThrow(_stmt, "videos")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: FeedCacheEntity?
        if (_stmt.step()) {
          val _tmpFeedKey: String
          _tmpFeedKey = _stmt.getText(_columnIndexOfFeedKey)
          val _tmpVideos: List<VideoItem>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfVideos)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfVideos)
          }
          val _tmp_1: List<VideoItem>? = __converters.toVideoItemList(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'kotlin.collections.List<com.pelsavan.playtube.domain.model.VideoItem>', but it was NULL.")
          } else {
            _tmpVideos = _tmp_1
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result = FeedCacheEntity(_tmpFeedKey,_tmpVideos,_tmpTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFeed(key: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM feed_cache WHERE feedKey = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, key)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
