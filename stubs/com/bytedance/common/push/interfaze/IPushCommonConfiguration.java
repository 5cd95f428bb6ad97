// Stands in for the maker's push SDK (outside code, served by no registry): the base of the
// configurations that the app hands to the SDK; the app's files call none of its members.
package com.bytedance.common.push.interfaze;

public abstract class IPushCommonConfiguration {
}
