/*
 * Predicate deciding whether a given item view model is accepted; TtsItemManager takes it for both
 * setFilter and setRouter.
 */
package tts.items

interface TtsItemFilter {
    fun accept(itemVM: TtsItemViewModel): Boolean
}
