// Stand-in for the maker's xbridge SDK (outside code): the parameter and result models of bridge
// methods, interfaces that the runtime backs with a JSON map (XBridgeModels).
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

interface XBaseModel

interface XBaseParamModel : XBaseModel

interface XBaseResultModel : XBaseModel
