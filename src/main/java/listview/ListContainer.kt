package listview

/** A list of a thread window's menu. */
class ListContainer
