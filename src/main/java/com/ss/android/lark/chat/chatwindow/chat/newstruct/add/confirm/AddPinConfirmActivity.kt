/*
 * Builds its screen in code: a links field, a preview button, a column of rows and a confirm
 * button. Preview splits the typed text into distinct links, builds rows through PinPreviewInfo
 * and hands them to show, the one place that replaces rows and redraws them; a row tap goes back
 * through show with the selection updated. Confirm asks the pin service to pin each chosen row's
 * URL in the chat named by the opening URI.
 */
package com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import chat.pin.preview.PinPreviewInfo
import chat.pin2.UrlPinPayload
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.search.entity.viewdata.UrlPinPreviewViewData
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint
import com.ss.android.lark.pin.PinModule
import com.ss.android.lark.saxmsa667.R
import l13.CalcScrollPosConf
import u03.IconAdapterHost

/**
 * Adds link pins to a chat (link lark://client/chat/pin/add?chatId=..): the links typed in are
 * previewed as rows (a lone link is chosen at once, a preview again keeps what was chosen), a row
 * is chosen or left by a tap, at most ten at a time, and the chosen links are pinned.
 */
class AddPinConfirmActivity : Activity() {
    private var chatId = ""
    var rows: List<PinPreviewInfo> = emptyList()
        private set
    lateinit var linksInput: EditText
        private set
    lateinit var rowsView: LinearLayout
        private set
    lateinit var previewButton: Button
        private set
    lateinit var confirmButton: Button
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Empty when the opening URI has no chatId parameter.
        chatId = intent.data?.getQueryParameter("chatId").orEmpty()
        linksInput = EditText(this).apply { setHint(R.string.pin_add_hint) }
        previewButton = Button(this).apply { setText(R.string.pin_add_preview); setOnClickListener { preview() } }
        confirmButton = Button(this).apply { setText(R.string.pin_add_confirm); setOnClickListener { confirm() } }
        rowsView = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(linksInput, previewButton, rowsView, confirmButton).forEach { addView(it) }
        })
    }

    private fun preview() {
        // Splits on runs of whitespace, then drops empty pieces and repeats while keeping first
        // order: "a  b\na" gives [a, b].
        val links = linksInput.text.split(Regex("\\s+")).filter { it.isNotEmpty() }.distinct()
        if (links.isEmpty()) return show(emptyList())
        // Each link's index becomes its model's id, so ids run 0, 1, 2 in typed order.
        val models = links.mapIndexed { index, url -> IconAdapterHost(index.toLong(), null, url, null, PinUrlPreviewHangPoint(url, null), false) }
        val built = PinPreviewInfo.buildPreviewList(models, UrlPinPreviewViewData(links.first()), CalcScrollPosConf.TransContext(chatId))
        // The rows shown so far are passed with the new list so that mergePreviewState can decide
        // what carries over.
        show(PinPreviewInfo.mergePreviewState(built, rows))
    }

    private fun show(list: List<PinPreviewInfo>) {
        rows = list
        // All row views are rebuilt on each call, so a single tap redraws the whole list.
        rowsView.removeAllViews()
        list.forEach { row ->
            rowsView.addView(TextView(this).apply {
                text = getString(if (row.isSelected()) R.string.pin_add_row_chosen else R.string.pin_add_row, row.getTitle2())
                isEnabled = row.isSelectable()
                // Reads rows at tap time, which show has just set, and flips this row's selection
                // by its pin id.
                setOnClickListener { show(PinPreviewInfo.updateSelection(rows, row.getPinId(), !row.isSelected())) }
            })
        }
    }

    private fun confirm() {
        val chosen = rows.filter { it.isSelected() }
        // A row without a preview URL is skipped, and the requests are sent without waiting for
        // their results.
        chosen.forEach { row ->
            PinModule.instance.pinService.pinUrl(chatId, row.getPreviewHangPoint()?.url ?: return@forEach, row.getTitle2(), object : IGetDataCallback<UrlPinPayload> {
                override fun onError(err: ErrorResult) = Toast.makeText(this@AddPinConfirmActivity, err.displayMsg, Toast.LENGTH_SHORT).show()

                override fun onSuccess(data: UrlPinPayload) = Unit
            })
        }
        // The screen closes as soon as the requests are sent, and stays open when nothing is
        // chosen.
        if (chosen.isNotEmpty()) finish()
    }
}
