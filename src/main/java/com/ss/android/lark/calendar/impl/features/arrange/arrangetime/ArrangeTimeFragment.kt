/*
 * Hosts the time-arrangement screen. onCreateView starts an "init_view" performance trace and
 * inflates the binding. initView then sets chat mode from the source argument, ends the trace and
 * builds the presenter from the argument helper, a GalleryPresenter that wraps the binding and a
 * window dragger, and a callback. The presenter calls back through presenterCallback for the
 * context, results, closing, member selection and event editing. The fragment passes resume,
 * destroy and activity results on to the presenter.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.larksuite.framework.ui.dragger.WindowDragger
import com.ss.android.lark.desktopmode.app.DesktopCompatFragment
import com.ss.android.lark.desktopmode.base.DrawerParams
import databinding.CommentSender
import router.ShareRouter

class ArrangeTimeFragment :  DesktopCompatFragment<DrawerParams>(){

    private var chatMode = false
    /**
     * Stays null if no activity window exists when the view is created; every call to it is a safe
     * call, so lifecycle calls are then skipped.
     */
    private var presenter : CalcScrollPosConf? = null

    /**
     * Built from the arguments on first use, and shared by the presenter and openEventEdit.
     */
    private val ArgsHelper: AppLogDependency by lazy {
        AppLogDependency(arguments)
    }

    /**
     * Each method checks that the fragment is still attached, through a null context or activity,
     * before it acts.
     */
    private val presenterCallback = object : CalcScrollPosConf.Callback {
        override fun getContext(): Context? {
            return this@ArrangeTimeFragment.context
        }

        override fun setResult(resultCode: Int, data: Intent) {
            activity?.setResult(resultCode, data)
        }

        override fun onClose() {
            close()
        }

        override fun openGroupMemberSelect(chatId: String, selectChatterIds: ArrayList<String>, requestId: Int) {
            // Opens member selection only while attached; the result comes back through
            // onActivityResult, which passes it to the presenter.
            activity?.let {
                dependency.CalendarDependencyHolder.instance
                    .groupMemberManageDependency()
                    .openMemberSelect(it, chatId, selectChatterIds, requestId)
            }

        }

        override fun openEventEdit(
            requestId: Int,
            chatType: String,
            attendeeNum: Int,
            scheduleConflictNum: Int
        ) {
            // Times, attendees, chat id and conflict calendar ids come from the fragment
            // arguments; the presenter supplies only the request id, chat type and counts.
            context?.let {context->
                // 日程编辑页面
                com.ss.android.lark.calendar.impl.features.events.edit.EventEditLauncher.launch(
                    context,
                    ArgsHelper.startTime,
                    ArgsHelper.endTime,
                    attendeeconvert.AttendeeConverter.instance.convert(ArgsHelper.attendeeList),
                    ArgsHelper.chatId,
                    ArgsHelper.bothConflictCalendarIds,
                    requestId,
                    chatType,
                    attendeeNum,
                    scheduleConflictNum
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    private fun initView(binding: CommentSender) {
        // A missing argument bundle or key gives source 1, which is not chat mode.
        val source = arguments?.getInt("calendar_arrange_source", 1) ?: 1
        // Sources 2 and 3 are the chat entries
        chatMode = source == 2
                || source == 3

        // Tags the trace with chat or append before ending it.
        com.ss.android.lark.calendar.impl.framework.hitpoint.performance.PerformanceTracker.putParam("init_view", "view_type", if (chatMode) "chat" else "append")
        com.ss.android.lark.calendar.impl.framework.hitpoint.performance.PerformanceTracker.end("init_view")
        // With no window the method returns early and presenter stays null; the trace has already
        // ended.
        val window = this.activity?.window ?: return
        val viewDependency = GalleryPresenter(
            binding,
            WindowDragger(window),
            chatMode
        )

        // create() runs as soon as the presenter is built, before onCreateView returns the root.
        presenter = CalcScrollPosConf(ArgsHelper, viewDependency, presenterCallback)
            .apply { create() }
    }

    private fun close() {
        ShareRouter.finish(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results, including those for the member-select and event-edit request ids, are handed to
        // the presenter.
        presenter?.onActivityResult(requestCode, resultCode, data);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Started before inflation, so the trace covers inflation and view setup until initView
        // ends it.
        com.ss.android.lark.calendar.impl.framework.hitpoint.performance.PerformanceTracker.start("init_view")
        val binding = CommentSender.inflate(inflater, container, false)
        initView(binding)
        return binding.root
    }
}
