package com.ss.android.vc.net.service

/**
 * Looks up users' names and avatars for meetings.
 */
interface IUserInfoService
