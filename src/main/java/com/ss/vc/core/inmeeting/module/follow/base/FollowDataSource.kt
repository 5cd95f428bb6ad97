/*
 * Contract for follow data operations: creating and opening documents, querying doc info, doc
 * access and URL briefs, updating link chains, and answering confirmations. Every method returns
 * Unit, so results come back only through the callback parameters (CreateDocCallback,
 * ControlEventHolder, IconAdapterHost).
 */
package com.ss.vc.core.inmeeting.module.follow.base

import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.request.CreateDocEntityRequest
import com.ss.android.vc.entity.response.GetUrlBriefsEntity
import com.ss.vc.network.biz.base.IconAdapterHost
import docresponse.DocAccessResponse
import docresponse.DocInfoResponse
import followcallback.ControlEventHolder
import followcallback.CreateDocCallback
import followmodel.FollowLinkChains

interface FollowDataSource {
    fun createDoc(docType: CreateDocEntityRequest.CreateDocType, callback: CreateDocCallback)
    fun exitFollow()

    fun openFollowUrl(url: String, breakoutRoomId: String, initSource: FollowInfo.InitSource, needMask: Boolean, authorityMask: Int, callback: ControlEventHolder)

    fun updateLinkChains(followLinkChains: FollowLinkChains)

    fun queryDocInfo(keys: ArrayList<String>, callback: IconAdapterHost<DocInfoResponse>)

    /**
     * participant may be null, while url and callback are required.
     */
    fun requestDocAccess(url: String, participant: Participant?, callback: IconAdapterHost<DocAccessResponse>)

    fun respondToConfirm(confirm: Boolean, messageId: String)

    fun fetchUrlBriefs(briefUrls: List<String>, callback: IconAdapterHost<GetUrlBriefsEntity>)

    fun resetFollow()

    fun dismissFollow()

    /**
     * The current URL is delivered to the String-typed callback rather than returned.
     */
    fun fetchCurrentUrl(callback: IconAdapterHost<String>)
}
