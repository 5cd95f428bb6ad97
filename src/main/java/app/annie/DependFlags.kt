/*
 * Open flags defaulting to unsupported and disabled; subclasses override both.
 */
package app.annie

open class DependFlags(){
    open val isSupported: Boolean
        get() = false

    open fun isEnabled(): Boolean {
        return false
    }
}
