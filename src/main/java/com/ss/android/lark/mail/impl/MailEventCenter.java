package com.ss.android.lark.mail.impl;

import com.bytedance.lark.pb.email.client.v1.PriorityType;

import java.util.concurrent.CopyOnWriteArrayList;

import session.SessionListener;

/** The compose events of one user's mail: each listener hears each event. */
public class MailEventCenter {
    private final CopyOnWriteArrayList<SessionListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(SessionListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(SessionListener listener) {
        listeners.remove(listener);
    }

    /** The priority picked on the screen that [label] opened for. */
    public void notifyPriorityChanged(String label, PriorityType type) {
        for (SessionListener listener : listeners) {
            listener.onPriorityTypeChanged(label, type);
        }
    }

    /** The names or labels of recipients changed. */
    public void notifyRecipientsUpdate() {
        for (SessionListener listener : listeners) {
            listener.onRecipientsUpdate();
        }
    }
}
