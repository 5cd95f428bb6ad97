/*
 * Kind of participant: app user, phone (PSTN) or SIP endpoint.
 */
package com.ss.android.vc.entity;

public enum ParticipantType {
    LARK_USER, PSTN_USER, SIP_USER
}
