/*
 * Holds an operator id and a send flag that never change, and can cross a Parcel. writeToParcel
 * writes the id, then the flag as int 1 or 0. The Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.ss.android.lark.mail.impl.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who may act on a shared mailbox address: the operator's user id and whether they may send.
 */
public class MailSharedMailboxOperator implements Parcelable {
    private final String operatorId;
    private final boolean canSend;

    public MailSharedMailboxOperator(String operatorId, boolean canSend) {
        this.operatorId = operatorId;
        this.canSend = canSend;
    }

    protected MailSharedMailboxOperator(Parcel in) {
        operatorId = in.readString();
        // Any int other than 1 reads as false.
        canSend = in.readInt() == 1;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public boolean canSend() {
        return canSend;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorId);
        dest.writeInt(canSend ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MailSharedMailboxOperator> CREATOR = new Creator<MailSharedMailboxOperator>() {
        @Override
        public MailSharedMailboxOperator createFromParcel(Parcel in) {
            return new MailSharedMailboxOperator(in);
        }

        @Override
        public MailSharedMailboxOperator[] newArray(int size) {
            return new MailSharedMailboxOperator[size];
        }
    };
}
