/*
 * Single place where chat code registers for pushed updates. Each listener kind (push, time
 * format, notification, lifecycle, chat, account, session and observer) has an add method and a
 * matching remove method, and the remove method takes the instance that was added.
 * ChatModuleDependency.getPushDependency returns this registry.
 */
package app.chat.dependency;

import com.ss.android.lark.feed.interfaces.ITimeFormatSettingObserver;

import pushlistener.AccountPushListener;
import pushlistener.ChatPushListener;
import pushlistener.LifecycleListener;
import pushlistener.NotificationListener;
import pushlistener.PushCallback;
import pushlistener.PushListener;
import pushlistener.PushObserver;
import pushlistener.SessionListener;

/**
 * 推送监听的统一注册类
 */
public interface PushListenerRegistry {

    void addPushListener(PushListener pushListener);

    void removePushListener(PushListener pushListener);

    void addTimeFormatObserver(ITimeFormatSettingObserver observer);

    void removeTimeFormatObserver(ITimeFormatSettingObserver observer);

    void addNotificationListener(NotificationListener notification);

    void removeNotificationListener(NotificationListener notification);

    void addLifecycleListener(LifecycleListener listener);

    void removeLifecycleListener(LifecycleListener listener);

    void addChatListener(ChatPushListener chatListener);

    void removeChatListener(ChatPushListener chatListener);

    void addAccountListener(AccountPushListener accountListener);

    void removeAccountListener(AccountPushListener accountListener);

    void addSessionListener(SessionListener sessionListener);

    void removeSessionListener(SessionListener sessionListener);

    void addPushObserver(PushObserver pushObserver);

    void removePushObserver(PushObserver pushObserver);

    /**
     * Push callbacks are the one kind with only an add method in this interface; there is no
     * matching remove.
     */
    void addPushCallback(PushCallback pushCallback);
}
