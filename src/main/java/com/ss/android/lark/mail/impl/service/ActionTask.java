/*
 * Connects an action's prepare step to its execution. The action holds this task as its
 * control-event holder, and proceeding posts a runnable that passes the user scope and the action
 * to the scope's action executor. A zero delay posts at once; any other value uses a delayed post.
 * Cancelling runs nothing and only records an event in the scope's recorder.
 */
package com.ss.android.lark.mail.impl.service;

import com.ss.android.lark.mail.impl.action.AbsChangeMailAction;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;

import actioncallback.ControlEventHolder;

class ActionTask implements ControlEventHolder {
    final ActionService actionService;
    final long delayMillis;
    final AbsChangeMailAction action;

    ActionTask(ActionService actionService, long delayMillis, AbsChangeMailAction action) {
        this.actionService = actionService;
        this.delayMillis = delayMillis;
        this.action = action;
    }

    @Override
    public void onProceed() {
        // Only exactly zero takes the immediate path; a nonzero value such as 500 is passed on to
        // postDelayed.
        if (delayMillis == 0) {
            HandlerUtils.post(new Immediate(this));
        } else {
            HandlerUtils.postDelayed(new Delayed(this), delayMillis);
        }
    }

    @Override
    public void onCancel() {
        actionService.userScope.getEventRecorder().record("bot_once");
    }

    /**
     * Copies only the service and the action out of the task, so the posted runnable does not keep
     * the task itself.
     */
    private static class Delayed implements Runnable {
        private final ActionService actionService;
        private final AbsChangeMailAction action;

        Delayed(ActionTask task) {
            actionService = task.actionService;
            action = task.action;
        }

        @Override
        public void run() {
            actionService.userScope.getActionExecutor().execute(actionService.userScope, action);
        }
    }

    /**
     * Runs the same executor call as Delayed; the two differ only in which post method schedules
     * them.
     */
    private static class Immediate implements Runnable {

        private final ActionService actionService;
        private final AbsChangeMailAction action;

        public Immediate(ActionTask actionTask) {
            actionService = actionTask.actionService;
            action = actionTask.action;
        }

        @Override
        public void run() {
            actionService.userScope.getActionExecutor().execute(actionService.userScope, action);
        }
    }
}
