/*
 * Holds the settings for logging in to a mail account: an address, a code, the type of that code,
 * a provider, and one protocol config each for sending and receiving. It carries them between
 * Android components as a Parcelable. Instances are made by the Builder, since the no-argument
 * constructor is private, or read back from a Parcel through CREATOR. build() gives every field
 * still null a default, so a freshly built instance has no null field, although the public setters
 * can still store null later. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.ss.android.lark.mail.impl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.lark.pb.email.client.v1.LoginPass;
import com.bytedance.lark.pb.email.client.v1.ProtocolConfig;
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider;

public final class LoginInfo implements Parcelable {

    public static class Builder {
        /**
         * The builder writes straight into this one LoginInfo, and build() returns that same
         * object, so a withX call made after build() changes the instance already handed out, and
         * a second build() returns the same object.
         */
        private LoginInfo info;

        public Builder() {
            info = new LoginInfo();
        }

        public Builder withAddress(String address) {
            info.setAddress(address);
            return this;
        }

        public Builder withAutoCode(String autoCode) {
            info.setAutoCode(autoCode);
            return this;
        }

        public Builder withCodeType(LoginPass.Type type) {
            info.setCodeType(type);
            return this;
        }

        public Builder withProvider(TripartiteProvider provider) {
            info.setProvider(provider);
            return this;
        }

        public Builder withSender(ProtocolConfig sender) {
            info.setSender(sender);
            return this;
        }

        public Builder withReceiver(ProtocolConfig receiver) {
            info.setReceiver(receiver);
            return this;
        }

        /**
         * Only fields still null get a default: "" for address and code, Password for the code
         * type, OTHER for the provider, and an empty ProtocolConfig for sender and receiver.
         * Values set through withX are kept.
         */
        public LoginInfo build() {
            if (info.address == null) {
                info.setAddress("");
            }
            if (info.autoCode == null) {
                info.setAutoCode("");
            }
            if (info.codeType == null) {
                info.setCodeType(LoginPass.Type.Password);
            }
            if (info.provider == null) {
                info.setProvider(TripartiteProvider.OTHER);
            }
            if (info.sender == null) {
                info.setSender(new ProtocolConfig.Builder().build());
            }
            if (info.receiver == null) {
                info.setReceiver(new ProtocolConfig.Builder().build());
            }
            return info;
        }
    }

    private LoginInfo() {
        // no-op
    }

    private String address;
    private String autoCode;
    private LoginPass.Type codeType;
    private TripartiteProvider provider;
    private ProtocolConfig sender;
    private ProtocolConfig receiver;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAutoCode(String authCode) {
        this.autoCode = authCode;
    }

    public void setCodeType(LoginPass.Type codeType) {
        this.codeType = codeType;
    }

    public void setProvider(TripartiteProvider provider) {
        this.provider = provider;
    }

    public void setSender(ProtocolConfig sender) {
        this.sender = sender;
    }

    public void setReceiver(ProtocolConfig receiver) {
        this.receiver = receiver;
    }

    public String getAddress() {
        return address;
    }

    public String getAutoCode() {
        return autoCode;
    }

    public TripartiteProvider getProvider() {
        return provider;
    }

    public ProtocolConfig getSender() {
        return sender;
    }

    public ProtocolConfig getReceiver() {
        return receiver;
    }

    @Override
    public String toString() {
        // Address and code always print as '****' whatever their value. The other fields print as
        // they are, sender and receiver through their own toString.
        return "LoginInfo{" +
                "address='****'" +
                ", autoCode='****'" +
                ", codeType=" + codeType +
                ", provider=" + provider +
                ", sender=" + sender +
                ", receiver=" + receiver +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(autoCode);
        // The code type travels as its enum constant name, and null stays null. The Parcel
        // constructor turns it back with valueOf, which throws IllegalArgumentException for a name
        // that no constant has.
        dest.writeString(codeType == null ? null : codeType.name());
        // writeSerializable needs these objects to be Serializable at runtime. The Parcel
        // constructor casts them back, so the written types must match those casts.
        dest.writeSerializable(provider);
        dest.writeSerializable(sender);
        dest.writeSerializable(receiver);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change to one method
     * must be made in the other as well.
     */
    protected LoginInfo(Parcel in) {
        address = in.readString();
        autoCode = in.readString();
        String codeTypeStr = in.readString();
        codeType = codeTypeStr == null ? null : LoginPass.Type.valueOf(codeTypeStr);
        provider = (TripartiteProvider) in.readSerializable();
        sender = (ProtocolConfig) in.readSerializable();
        receiver = (ProtocolConfig) in.readSerializable();
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
