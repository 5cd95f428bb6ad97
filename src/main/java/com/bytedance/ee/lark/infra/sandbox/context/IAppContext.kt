package com.bytedance.ee.lark.infra.sandbox.context

/**
 * The context of one running gadget (mini-app).
 */
interface IAppContext
