/*
 * Runs mail change actions and passes their results to registered listeners. Every execute path
 * hands the action an ActionTask through prepare; on proceed, the task posts the action to the
 * user scope's action executor, either at once or after a delay. executeAndUndoPrevious also
 * remembers the last action of each action class, so a new action on a different target undoes the
 * earlier one. notifyListeners delivers results and first gives the action a tab-visible hook.
 */
package com.ss.android.lark.mail.impl.service;

import android.text.TextUtils;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.action.AbsChangeMailAction;
import com.ss.android.lark.mail.userscope.utils.UserScope2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import codetrace.ErrorReporter;

public class ActionService {
    final UserScope2 userScope;

    public ActionService(UserScope2 userScope) {
        this.userScope = userScope;
    }

    public interface ActionListener {
        void onActionChanged(AbsChangeMailAction result);
    }

    /**
     * Keyed by the hash code of the action's class, so it holds at most one remembered action per
     * action class; the concurrent map allows access from several threads.
     */
    private final Map<Integer, AbsChangeMailAction> undoableActions = new ConcurrentHashMap<>();
    /**
     * A plain list; addListener and removeListener keep out nulls and duplicates, and getListeners
     * returns this same list object.
     */
    private final List<ActionListener> listeners = new ArrayList<>();

    public void execute(AbsChangeMailAction action) {
        final String msg = "ChangeAction: " + action;
        ErrorReporter.trace("modules/biz/mail/mail/", "ActionService", "62");
        Log.i("ActionService", msg);
        // A zero delay makes ActionTask use a plain post instead of postDelayed.
        executeWithDelay(action, 0);
    }

    public void executeWithDelay(AbsChangeMailAction action, long delay) {
        // Nothing runs here; execution starts only through the task's onProceed, while its
        // onCancel just records an event.
        action.prepare(new ActionTask(this, delay, action));
    }

    public void executeAndUndoPrevious(AbsChangeMailAction action) {
        // The new action is dispatched before any undo of the earlier one.
        execute(action);
        final int code = action.getClass().hashCode();
        ErrorReporter.trace("modules/biz/mail/mail/", "ActionService", "69");
        Log.i("ActionService", "doActionAndUnDoLast: " + action + ", hashcode:" + code);
        // The previous action of the same class is undone when it targets something else.
        AbsChangeMailAction lastAction = undoableActions.get(code);
        // For example, an action of class A on target "m1" followed by another A on "m2" marks the
        // first one undone and runs it again; a second A on "m1" only replaces the stored entry.
        if (lastAction != null && !TextUtils.equals(lastAction.getTargetId(), action.getTargetId())) {
            lastAction.markUndo();
            execute(lastAction);
        }
        // Stored whether or not an undo ran, so the next call compares against this action's
        // target.
        undoableActions.put(code, action);
    }

    public List<ActionListener> getListeners() {
        return listeners;
    }

    public void notifyListeners(AbsChangeMailAction result) {
        // A null result is ignored; otherwise the tab-visible hook runs before any listener is
        // called.
        if (result != null) {
            if (Host.get().isMailTabVisible()) {
                result.onTabVisible();
            }
            for (ActionListener listener : listeners) {
                listener.onActionChanged(result);
            }
        }
    }

    public void addListener(ActionListener listener) {
        // Null and already registered listeners are skipped, so each listener is called at most
        // once per result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

}
