/*
 * Implements the card editor's control event contract by logging each call under the tag
 * BaseAddEditor. editRecord is the only method that does more: it marks the shared card view model
 * as having an edited record. Listener registration and the operation callback are logged but not
 * kept, so nothing is called back from this class. createStateLiveData builds a new
 * MutableLiveData with no value on each call.
 */
package cardeditor

import androidx.lifecycle.MutableLiveData

import com.bytedance.ee.bear.bitable.card.model.enums.ECardOperation
import com.bytedance.ee.bear.bitable.card.model.jsmodel.CardActionModel
import com.bytedance.ee.bear.bitable.card.model.jsmodel.CardOperationModel
import com.bytedance.ee.bear.bitable.card.viewmodel.BitableCardViewModel

import gallery.GalleryPresenter

import callback.ResultCallback

import logging.Logger2

import renvilix.table.TableData
import renvilix.table.TableView

import editor.ControlEventHolder

/**
 * The view model is held for the editor's lifetime, and only editRecord writes to it.
 */
class BaseAddEditor(private val renvilixCardViewModel: BitableCardViewModel) : ControlEventHolder {
    companion object {
        private const val TAG = "BaseAddEditor"
    }

    /**
     * Each call returns a separate, unset instance, so values posted to one are not seen by
     * holders of another.
     */
    override fun createStateLiveData(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

    /**
     * The listener is not stored, so a later removeOperationListener has nothing to remove.
     */
    override fun addOperationListener(listener: ControlEventHolder.ControlEventListener) {
        Logger2.log(TAG, "addOperationListener")
    }

    override fun removeOperationListener(listener: ControlEventHolder.ControlEventListener) {
        Logger2.log(TAG, "removedOperationListener")
    }

    override fun setOperationCallback(operationCallback: ResultCallback<*>?) {
        Logger2.log(TAG, "setOperationCallback")
    }

    /**
     * Either id may be null, and a null id appears as "null" in the log text.
     */
    override fun switchRecord(oldRecordId: String?, newRecordId: String?) {
        Logger2.log(TAG, "switchRecord $oldRecordId $newRecordId")
    }

    override fun clickTip(tipType: CardActionModel.TopTipType?) {
        Logger2.log(TAG, "clickTip $tipType")
    }

    /**
     * Only the method name is logged, so action and formRecordParams leave no trace.
     */
    override fun formGridAction(action: ECardOperation, formRecordParams: CardOperationModel.FormRecordParams?) {
        Logger2.log(TAG, "formGridAction")
    }

    override fun exitRecord(baseId: String?, tableId: String?) {
        Logger2.log(TAG, "exitRecord $baseId $tableId")
    }

    /**
     * TableData is written into the message through its toString.
     */
    override fun closeEditPanel(
            targetTableMeta: TableData?,
            editFieldId: String?,
            editRecordId: String?,
            enableNotifyUser: Boolean
    ) {
        Logger2.log(TAG, "closeEditPanel $targetTableMeta $editFieldId $editRecordId $enableNotifyUser")
    }

    override fun deleteRecord(targetTableMeta: TableData?, deleteRecordId: String?) {
        Logger2.log(TAG, "deleteRecord $targetTableMeta $deleteRecordId")
    }

    override fun editFormGridRecord(
            targetTableMeta: TableData?,
            editFieldId: String?,
            editRecordId: String?,
            editType: String?,
            value: Any?,
            formRecordParams: CardOperationModel.FormRecordParams?
    ) {
        Logger2.log(TAG, "editFormGridRecord")
    }

    /**
     * Unlike the other table-taking methods here, targetTableMeta is non-null, so Kotlin rejects a
     * null argument at the call.
     */
    override fun createGroup(targetTableMeta: TableData, fieldId: String?, recordId: String?) {
        Logger2.log(TAG, "createGroup $targetTableMeta $fieldId $recordId")
    }

    override fun editRecord(
            targetTableMeta: TableData?,
            editFieldId: String?,
            editRecordId: String?,
            editType: String?,
            value: Any?
    ) {
        // editType is logged, but the new value is not written to the log.
        Logger2.log(TAG, "editRecord $targetTableMeta $editFieldId $editRecordId $editType")
        // Set to true on every call, even if every argument is null. Nothing in this class resets
        // it to false.
        renvilixCardViewModel.hasRecordEdited = true
    }

    /**
     * targetBaseId is accepted but is not part of the log message.
     */
    override fun toggleHiddenField(targetBaseId: String?, targetTableId: String?, isFolded: Boolean) {
        Logger2.log(TAG, "toggleHiddenField $targetTableId $isFolded")
    }

    override fun openRecord(originalTable: TableData?) {
        Logger2.log(TAG, "openRecord $originalTable")
    }

    override fun forwardLinkTable(linkBaseId: String?, linkTableId: String?) {
        Logger2.log(TAG, "forwardLinkTable $linkBaseId $linkTableId")
    }

    /**
     * isCreated is accepted but is not part of the log message.
     */
    override fun backwardLinkTable(linkBaseId: String?, linkTableId: String?, isCreated: Boolean?) {
        Logger2.log(TAG, "backwardLinkTable $linkBaseId $linkTableId")
    }

    override fun forwardLinkTableCreate(linkField: GalleryPresenter, record: TableView) {
        Logger2.log(TAG, "forwardLinkTableCreate $linkField, $record")
    }

    override fun addLinkedRecord(
            sourceTableMeta: TableData?,
            sourceRecordId: String?,
            sourceFieldId: String?,
            linkTableMeta: TableData?,
            editLinkFieldId: String?,
            editLinkFieldValue: Any?
    ) {
        // editLinkFieldValue is left out of the message, and so are all other values.
        Logger2.log(
            TAG,
            "addLinkedRecord $sourceTableMeta $sourceRecordId $sourceFieldId $linkTableMeta $editLinkFieldId"
        )
    }

    /**
     * The add-record and form calls from here to the end log only their own names and change
     * nothing.
     */
    override fun cancelAddRecord() {
        Logger2.log(TAG, "cancelAddRecord")
    }


    override fun confirmForm() {
        Logger2.log(TAG, "confirmForm")
    }

    override fun fullFormInAgain() {
        Logger2.log(TAG, "fullFormInAgain")
    }

    override fun confirmAddRecord() {
        Logger2.log(TAG, "confirmAddRecord")
    }

    override fun continueAddRecord() {
        Logger2.log(TAG, "continueAddRecord")
    }
}
