package com.bytedance.ee.bear.middleground.permission.export.ui.model

/** The public parameters of a document report. */
class DocReportPubParam
