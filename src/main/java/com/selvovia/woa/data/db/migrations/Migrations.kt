package com.selvovia.woa.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The steps that carry an installed database from version 11 to 18, one version each. Nothing in
 * the sources records what changed between those versions, so the steps leave the tables as they
 * are; Room then checks the result against AppDatabase_Impl's schema on open.
 */
val MIGRATION_11_12 = object : Migration(11, 12) {
    // Each step, however empty, still gives Room a path from its start version to the next, so the
    // version change does not count as having no migration; the schema check on open catches
    // mismatches.
    override fun migrate(database: SupportSQLiteDatabase) {}
}

val MIGRATION_12_13 = object : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {}
}

val MIGRATION_13_14 = object : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {}
}

val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {}
}

val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {}
}

val MIGRATION_16_17 = object : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {}
}

val MIGRATION_17_18 = object : Migration(17, 18) {
    override fun migrate(database: SupportSQLiteDatabase) {}
}
