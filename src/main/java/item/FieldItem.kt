package item

/** A field as one view of a table shows it: the view's own entry of the field. */
class FieldItem(private val view: View) {
    class View(val id: String)

    fun getView(): View = view
}
