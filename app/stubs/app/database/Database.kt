// Decompiled leftover (unreached): only compiles.
package app.database

interface Database { fun execute(sql: String) }
