/*
 * Declares the suspend calls My AI makes to the native core: reading My AI's info, reading and
 * setting the user experience plan, and sending feedback. Each call suspends until its response
 * arrives.
 */
package com.ss.android.lark.myai.service

import com.bytedance.lark.pb.im.v1.GetMyAIInfoRequest
import com.bytedance.lark.pb.im.v1.GetMyAIInfoResponse
import com.ss.android.lark.pb.ai_engine.FeedsbackRequest
import com.ss.android.lark.pb.ai_engine.FeedsbackResponse
import com.ss.android.lark.pb.office_ai.GetMyAIUserExperiencePlanResponse
import com.ss.android.lark.pb.office_ai.PutMyAIUserExperiencePlanResponse

/** My AI's requests to the native core, made by rucket from this interface. */
interface RucketService {
    suspend fun getMyAIInfo(request: GetMyAIInfoRequest): GetMyAIInfoResponse

    suspend fun getUserExperiencePlan(): GetMyAIUserExperiencePlanResponse

    /**
     * `joined` is the plan state to store for the user.
     */
    suspend fun putUserExperiencePlan(joined: Boolean): PutMyAIUserExperiencePlanResponse

    suspend fun sendFeedback(request: FeedsbackRequest): FeedsbackResponse
}
