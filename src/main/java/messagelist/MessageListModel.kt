package messagelist

import com.larksuite.framework.mvp.IModel

/**
 * The model of a list of messages of type [T], which tells its listener of type [L] of each change.
 */
interface MessageListModel<T, L : MessageListModel.Callback> : IModel {
    interface Callback
}
