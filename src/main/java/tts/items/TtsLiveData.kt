/*
 * Extension helpers that read the current snapshot values of the item and manager LiveData. Each
 * returns null, or -1 for the index, when nothing has been published yet.
 */
package tts.items

fun TtsItemViewModel.getCurrentDocToken(): String? {
    return this.getCoverLiveData().value?.docToken
}

fun TtsItemViewModel.getCurrentDocType(): Int? {
    return this.getCoverLiveData().value?.docType
}

/**
 * Linear scan matching on getDocToken and returning the first hit. For tokens [a, b, c] and an
 * item with token b it returns 1; a missing item or a null list gives -1.
 */
fun TtsItemManager.indexOfItem(itemVM: TtsItemViewModel): Int {
    var index = 0
    this.getItemsLiveData().value?.forEach { item ->
        if (item.getDocToken() == itemVM.getDocToken()) {
            return index
        }
        index++
    }

    return -1
}

fun TtsItemManager.getItemList(): List<TtsItemViewModel>? {
    return this.getItemsLiveData().value
}

/**
 * Returns null both when no selection has been emitted and when the latest change has a null
 * current item.
 */
fun TtsItemManager.getCurrentItemValue(): TtsItemViewModel? {
    return this.getSelectionLiveData().value?.getCurrentItem()
}
