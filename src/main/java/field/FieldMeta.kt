package field

/** The metadata of one field (column) of a table. */
class FieldMeta
