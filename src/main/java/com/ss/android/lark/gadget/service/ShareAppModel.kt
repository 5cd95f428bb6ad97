package com.ss.android.lark.gadget.service

/**
 * What a gadget shares to a chat.
 */
class ShareAppModel
