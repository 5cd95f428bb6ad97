/*
 * Declares what a record card's screen can ask of its control layer: editing, deleting and
 * grouping records, moving through linked tables and their records, form grid actions, and the
 * steps of adding a record, from confirming or continuing to cancelling. Operation listeners can
 * be added and removed, and one result callback can be set.
 */
package editor

import androidx.lifecycle.MutableLiveData
import callback.ResultCallback
import com.bytedance.ee.bear.bitable.card.model.enums.ECardOperation
import com.bytedance.ee.bear.bitable.card.model.jsmodel.CardActionModel
import com.bytedance.ee.bear.bitable.card.model.jsmodel.CardOperationModel
import gallery.GalleryPresenter
import renvilix.table.TableData
import renvilix.table.TableView

/** Takes a record card's control events: record edits, links, forms and the add-record flow. */
interface ControlEventHolder {
    /** Hears the operations done through a holder. */
    interface ControlEventListener

    fun createStateLiveData(): MutableLiveData<Boolean>
    fun addOperationListener(listener: ControlEventListener)
    fun removeOperationListener(listener: ControlEventListener)
    /**
     * The callback is nullable, so a caller may pass none.
     */
    fun setOperationCallback(operationCallback: ResultCallback<*>?)
    /**
     * Both ids are nullable, so a switch may start from no record or end at none.
     */
    fun switchRecord(oldRecordId: String?, newRecordId: String?)
    fun clickTip(tipType: CardActionModel.TopTipType?)
    fun formGridAction(action: ECardOperation, formRecordParams: CardOperationModel.FormRecordParams?)
    fun exitRecord(baseId: String?, tableId: String?)
    fun closeEditPanel(targetTableMeta: TableData?, editFieldId: String?, editRecordId: String?, enableNotifyUser: Boolean)
    fun deleteRecord(targetTableMeta: TableData?, deleteRecordId: String?)
    fun editFormGridRecord(
        targetTableMeta: TableData?, editFieldId: String?, editRecordId: String?, editType: String?, value: Any?,
        formRecordParams: CardOperationModel.FormRecordParams?
    )
    fun createGroup(targetTableMeta: TableData, fieldId: String?, recordId: String?)
    fun editRecord(targetTableMeta: TableData?, editFieldId: String?, editRecordId: String?, editType: String?, value: Any?)
    fun toggleHiddenField(targetBaseId: String?, targetTableId: String?, isFolded: Boolean)
    fun openRecord(originalTable: TableData?)
    fun forwardLinkTable(linkBaseId: String?, linkTableId: String?)
    fun backwardLinkTable(linkBaseId: String?, linkTableId: String?, isCreated: Boolean?)
    /**
     * Unlike the other link calls, this one takes a presenter and a table view rather than ids,
     * and neither may be null.
     */
    fun forwardLinkTableCreate(linkField: GalleryPresenter, record: TableView)
    fun addLinkedRecord(
        sourceTableMeta: TableData?, sourceRecordId: String?, sourceFieldId: String?, linkTableMeta: TableData?,
        editLinkFieldId: String?, editLinkFieldValue: Any?
    )
    fun cancelAddRecord()
    fun confirmForm()
    fun fullFormInAgain()
    fun confirmAddRecord()
    fun continueAddRecord()
}
