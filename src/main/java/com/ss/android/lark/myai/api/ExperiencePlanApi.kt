package com.ss.android.lark.myai.api

import com.ss.android.lark.pb.office_ai.PutMyAIUserExperiencePlanResponse

import kotlinx.coroutines.flow.l1_2

interface ExperiencePlanApi {
    /**获取体验计划订阅状态*/
    fun getStatus(): l1_2<Permission>
    /**
     * Suspending read that returns a single Permission, whereas getStatus returns it wrapped in
     * l1_2.
     */
    suspend fun fetchStatus(): Permission

    /**是否加入体验计划*/
    suspend fun setUserExperiencePlan(isChecked: Boolean): Result<PutMyAIUserExperiencePlanResponse>
}
