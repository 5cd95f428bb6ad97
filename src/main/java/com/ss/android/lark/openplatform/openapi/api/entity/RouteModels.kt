package com.ss.android.lark.openplatform.openapi.api.entity

/*
 * The requests with which a gadget asks the host to open one of its screens, and a gadget's
 * permission; the mini-app service's callers fill them.
 */

class RouteDriveSDKModel

class RouteFileDetailModel

class RoutePasswordVerifyModel

class RouteProfileModel

class RouteQRModel

class RouteShareModel

class LittleAppPermissionData
