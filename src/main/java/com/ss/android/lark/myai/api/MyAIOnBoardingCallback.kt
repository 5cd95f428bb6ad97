package com.ss.android.lark.myai.api

/** Hears how a My AI onboarding that the host started ends. */
interface MyAIOnBoardingCallback
