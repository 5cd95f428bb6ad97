package storage.migration

/** Where an app-wide value lived before it moved into the migration storage. */
interface MigrationSource
