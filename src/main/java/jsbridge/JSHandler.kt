package jsbridge

/**
 * Answers one API that a web plugin binds on its host's JS bridge.
 */
interface JSHandler<T> {
    fun handle(data: T?, callback: ResultCallback?)
}
