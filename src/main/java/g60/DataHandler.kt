package g60

/** Answers one kind of a page's data calls, with the call's model. */
interface DataHandler<T> {
    fun handle(model: T?, callback: ResultCallback)
}
