package com.ss.android.lark.passportc.api;

import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.passportc.entity.UserState;

import session.SessionHolder;

/**
 * One user as its own services see it: who the user is, whether the user is the one online now, and
 * the listeners that hear the user go online or offline.
 */
public interface PassportUserService {
    SessionHolder getUser();

    default UserSession getSession() {
        return getUser().getSession();
    }

    State getState();

    void addListener(PassportUserListener listener);

    void removeListener(PassportUserListener listener);

    interface State {
        UserState getUserState();
    }
}
