package com.ss.android.lark.myai.api

import com.ss.android.lark.pb.office_ai.PutMyAIUserExperiencePlanResponse

import kotlinx.coroutines.flow.StateFlow

interface ExperiencePlanApi {
    /**获取体验计划订阅状态*/
    fun getStatus(): StateFlow<Permission>
    /**
     * Suspending read that returns a single Permission, whereas getStatus returns it wrapped in
     * StateFlow.
     */
    suspend fun fetchStatus(): Permission

    /**是否加入体验计划*/
    suspend fun setUserExperiencePlan(isChecked: Boolean): Result<PutMyAIUserExperiencePlanResponse>
}
