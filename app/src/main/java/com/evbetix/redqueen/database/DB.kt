/*
 * Room database with FavItem and SeenItem tables, giving item and genre DAOs through one
 * companion-held instance that callers assign before use.
 */
package com.evbetix.redqueen.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.chapters.FavItem
import dao.GenreDao
import dao.ItemDao
import dao.SeenItem

@Database(entities = [FavItem::class, SeenItem::class], version = 1, exportSchema = false)
abstract class DB : RoomDatabase() {
    abstract val itemDao: ItemDao
    abstract val genreDao: GenreDao

    companion object {
        /**
         * Must be assigned before first access, otherwise reading it throws.
         */
        lateinit var instance: DB

        /**
         * Returns false until instance is assigned, so callers can check before reading it.
         */
        fun isInitialized() = ::instance.isInitialized
    }
}
