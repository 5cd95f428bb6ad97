package mvvm

/**
 * A meeting model that view models bind their contracts to while they show; it calls them back.
 */
interface ContractModel {
    fun addContract(contract: Any)

    fun removeContract(contract: Any)
}
