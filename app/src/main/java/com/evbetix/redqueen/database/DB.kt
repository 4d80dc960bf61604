package com.evbetix.redqueen.database

import androidx.room.RoomDatabase
import dao.GenreDao
import dao.ItemDao

abstract class DB : RoomDatabase() {
    abstract val itemDao: ItemDao
    abstract val genreDao: GenreDao

    companion object {
        /**
         * Must be assigned before first access, otherwise reading it throws.
         */
        lateinit var instance: DB
    }
}
