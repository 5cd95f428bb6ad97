/*
 * A mail contact: name, mail address, contact id and a set of alternative names and flags, with
 * rules for which value identifies it, which name is shown, and whether it can be mailed. equals
 * and hashCode identify an address by its mail address first, then its contact id, then its name.
 * Shown names come from getSecureName and getPreferredName, which choose among nickname, localName
 * and name based on a feature gate and isExternal; the avatar methods also ask MailServiceHolder
 * whether the contact is anonymous. Instances come from the Builder, parse, copyOf or a Parcel,
 * and a contact id or sort key of "0" counts as empty.
 */
package com.ss.android.lark.mail.impl.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.message.template.NameFormatter;
import com.ss.android.lark.mail.impl.service.MailServiceHolder;

import java.util.Objects;

import emailparser.EmailAddressParser;

/**
 * Mail联系人/邮箱地址实体类
 */
public class MailAddress implements Parcelable {
    /**
     * 联系人名称 可能为空
     */
    @NonNull
    protected String name; // 联系人名称
    /**
     * 邮箱地址
     */
    @Nullable
    protected String address; // 地址
    /**
     * 联系人id
     */
    @NonNull
    protected String contactId; // 联系人ID
    /**
     * 联系人别名
     */
    @Nullable
    protected String alias; // 别名
    /**
     * 群组ID
     */
    protected String groupId; // 群组ID
    /**
     * A value of "0" is stored as "" both by the constructor and by Builder.withSortKey.
     */
    protected String sortKey;
    /**
     * 共享邮箱操作类
     */
    @Nullable
    MailSharedMailboxOperator sharedMailboxOperator; // 共享邮箱操作
    /**
     * May be null. setType refuses null and UNKNOWN so a known type is never overwritten by them,
     * and writeToParcel writes null as UNKNOWN's value.
     */
    protected AddressType type;
    /**
     * 地址校验状态 1-有效
     */
    int validationState; // 1有效 -1无效 0未知
    /**
     * 邮箱地址来源，默认为1
     */
    private int sourceType = 1;

    /**
     * Tried first by getPreferredName when it is called with containDisplay false.
     */
    protected String nickname; // 别名
    /**
     * Tried before name by getPreferredName and getDisplayNameOrName.
     */
    protected String localName;
    protected boolean isVerified; // 是否认证过
    protected boolean isGroup;
    protected boolean isLocal;
    /**
     * When true, getPreferredName(true) skips nickname and returns localName or name.
     */
    protected boolean isExternal;
    /**
     * Not a constructor argument: Builder.build, the Builder constructor and the Parcel
     * constructor set it afterwards, and getTenantId turns null into "".
     */
    protected String tenantId;


    /**
     * Stores every argument as given except sortKey, where "0" becomes "". tenantId is left for
     * the caller to set.
     */
    protected MailAddress(String name,
                          String address,
                          String contactId,
                          String alias,
                          int sourceType,
                          MailSharedMailboxOperator sharedMailboxOperator,
                          String sortKey,
                          AddressType type,
                          String groupId,
                          int validationState,
                          String nickname,
                          String localName,
                          boolean isVerified,
                          boolean isGroup,
                          boolean isLocal,
                          boolean isExternal) {
        this.name = name;
        this.address = address;
        this.contactId = contactId;
        this.alias = alias;
        this.sourceType = sourceType;
        this.validationState = validationState;
        this.sharedMailboxOperator = sharedMailboxOperator;
        this.sortKey = "0".equals(sortKey) ? "" : sortKey;
        this.type = type;
        this.groupId = groupId;
        this.localName = localName;
        this.nickname = nickname;
        this.isVerified = isVerified;
        this.isGroup = isGroup;
        this.isLocal = isLocal;
        this.isExternal = isExternal;
    }

    /** The tenant that the address belongs to, "" when not known. */
    public String getTenantId() {
        return tenantId == null ? "" : tenantId;
    }

    /** An address that a mail can be sent to. */
    public boolean isValid() {
        // isValidEmail rejects blank strings and treats any exception from the parser as invalid,
        // so this never throws for a bad address.
        return !TextUtils.isEmpty(address) && isValidEmail(address);
    }

    /**
     * Reads in the same order writeToParcel writes. Booleans arrive as 1 or 0, and the type
     * arrives as an int that AddressType.fromValue maps back. contactId comes back as written by
     * getContactId, so a "0" id returns as "".
     */
    public MailAddress(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.contactId = in.readString();
        this.alias = in.readString();
        this.sourceType = in.readInt();
        int typeValue = in.readInt();
        this.type = AddressType.fromValue(typeValue);
        this.validationState = in.readInt();
        this.sharedMailboxOperator = in.readParcelable(MailSharedMailboxOperator.class.getClassLoader());
        this.groupId = in.readString();
        this.sortKey = in.readString();
        this.nickname = in.readString();
        this.localName = in.readString();
        this.isVerified = in.readInt() == 1;
        this.isGroup = in.readInt() == 1;
        this.isLocal = in.readInt() == 1;
        this.isExternal = in.readInt() == 1;
        this.tenantId = in.readString();
    }

    protected MailAddress(Builder builder) {
        this(builder.name, builder.address, builder.contactId, builder.alias, builder.sourceType, builder.sharedMailboxOperator, builder.sortKey, builder.type, builder.groupId, builder.validationState, builder.nickname, builder.localName, builder.isVerified, builder.isGroup, builder.isLocal, builder.isExternal);
        // The field constructor has no tenantId parameter, so it is copied here.
        this.tenantId = builder.tenantId;
    }

    /**
     * 移除双引号或单引号，如果首尾不匹配，则不做移除
     */
    public static String stripQuotes(String strIn) {
        // Strings of length 0 or 1 return unchanged. Without this check a lone quote would match
        // both startsWith and endsWith, and substring(1, 0) would throw. Example: "\"Ann\"" gives
        // Ann, but "'Ann\"" stays as it is because the quote marks differ.
        if (strIn == null || strIn.length() <= 1) return strIn;
        String strOut;
        if (strIn.startsWith("\"") && strIn.endsWith("\"")) {
            strOut = strIn.substring(1, strIn.length() - 1);
        } else if (strIn.startsWith("'") && strIn.endsWith("'")) {
            strOut = strIn.substring(1, strIn.length() - 1);
        } else {
            strOut = strIn;
        }
        return strOut;
    }

    /**
     * Copies only name, address, contactId, type and alias; every other field gets the Builder
     * default (sourceType 1, validationState 0, flags false, tenantId null). contactId is assigned
     * directly and skips withContactId's "0" mapping, but getContactId still reports "0" as "".
     */
    public static MailAddress copyOf(MailAddress item) {
        if (item == null) {
            return null;
        }
        final MailAddress.Builder builder = new Builder();
        builder.name = item.name;
        builder.address = item.address;
        builder.contactId = item.contactId;
        builder.type = item.type;
        builder.alias = item.alias;
        return builder.build();
    }

    /**
     * Text for the avatar. With the FEATURE_KEY_MAIL_ADDRESS_NAME gate on and MailServiceHolder
     * judging the contact id or name anonymous, the raw name is used. In every other case
     * getDisplayName is used, which may return localName or nickname instead.
     */
    private String resolveName() {
        String avatarText;
        if (Host.getDependency().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_ADDRESS_NAME)) {
            boolean anonymousContactIdOrName = MailServiceHolder.getInstance().isAnonymousContactId(this) || MailServiceHolder.getInstance().isAnonymousName(this);
            if (anonymousContactIdOrName) {
                avatarText = getName();
            } else {
                avatarText = getDisplayName();
            }
        } else {
            avatarText = getDisplayName();
        }
        return avatarText;
    }

    /**
     * Null and blank input are rejected before the parser is built. Any exception from the parser
     * counts as not valid.
     */
    private static boolean isValidEmail(String emailAddress) {
        if (emailAddress == null || emailAddress.trim().isEmpty()) {
            return false;
        }
        try {
            final EmailAddressParser validator = new EmailAddressParser();
            return validator.parse(emailAddress);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Empty input gives an address with default fields and validationState 0. A successful parse
     * gives the parser's name and address with state 1. A failed parse makes the whole input,
     * quotes stripped, the name, with no address and state -1. An exception keeps whatever the
     * builder held at that point and still returns a built address.
     */
    public static MailAddress parse(String addressString) {
        final MailAddress.Builder builder = new Builder();
        if (!TextUtils.isEmpty(addressString)) {
            try {
                final EmailAddressParser parser = new EmailAddressParser();
                if (parser.parse(addressString)) {
                    builder.withName(parser.getResult().getName())
                            .withAddress(parser.getResult().getAddress())
                            .withValidationState(1);
                } else {
                    builder.withName(stripQuotes(addressString)).withValidationState(-1);
                }
            } catch (Exception e) {
                // 解析失败时忽略
            }
        }
        return builder.build();
    }

    /**
     * With containDisplay true and isExternal true, the result is localName, else name. With
     * containDisplay true and isExternal false, nickname is skipped and the result is localName,
     * else name. With containDisplay false, the order is nickname, then localName, then name.
     * getName never returns null.
     */
    public String getPreferredName(boolean containDisplay) {
        if (containDisplay) {
            if (isExternal) {
                return getDisplayNameOrName();
            }
        } else if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!TextUtils.isEmpty(localName)) {
            return localName;
        }
        return getName();
    }

    /**
     * Ignores null and UNKNOWN, so callers can pass an uncertain type without losing a known one.
     */
    public void setType(AddressType type) {
        if (type != null && type != AddressType.UNKNOWN) {
            this.type = type;
        }
    }

    public MailSharedMailboxOperator getSharedMailboxOperator() {
        return sharedMailboxOperator;
    }

    public String getDisplayNameOrName() {
        if (!TextUtils.isEmpty(localName)) {
            return localName;
        }
        return getName();
    }

    public @NonNull String getName() {
        if (name == null) {
            return "";
        }else{
            return name;
        }
    }

    public String toQuotedString() {
        if (TextUtils.isEmpty(name)) {
            return !TextUtils.isEmpty(address) ? address : String.valueOf(getContactId().hashCode());
        } else if (!TextUtils.isEmpty(address)) {
            return '"' + name + "\"<" + address + ">";
        } else {
            return '"' + name + '"';
        }
    }

    /**
     * Like toQuotedString but without quotes; with neither name nor address it falls back to the
     * contact id itself.
     */
    public String getDisplayString() {
        if (TextUtils.isEmpty(name)) {
            return !TextUtils.isEmpty(address) ? address : getContactId();
        } else if (!TextUtils.isEmpty(address)) {
            return name + "<" + address + ">";
        } else {
            return name;
        }
    }

    @Nullable
    public String getSortKey() {
        return sortKey;
    }

    public int getSourceType() {
        return sourceType;
    }

    @Nullable
    public AddressType getType() {
        return this.type;
    }

    /**
     * True when there is a mail address, or when there is none but the contact id is non-empty and
     * not "0".
     */
    public boolean hasAddress() {
        return !TextUtils.isEmpty(address) || TextUtils.isEmpty(address) && !isAddressEmpty();
    }

    /**
     * Looks at contactId, not address: true for a null, empty or "0" contact id.
     */
    public boolean isAddressEmpty() {
        return TextUtils.isEmpty(contactId) || "0".equals(contactId);
    }

    /**
     * Without a mail address, the result is true only for a real contact id whose type is GROUP or
     * ENTERPRISE_MAIL_GROUP. With an address, validationState decides: 1 gives true and -1 gives
     * false. State 0 runs isValidEmail now and stores 1 or -1, so the check runs at most once per
     * instance.
     */
    public boolean isGroupAddress() {
        boolean isGroup = false;
        if (TextUtils.isEmpty(address)) {
            boolean enterpriseGroup = !isAddressEmpty() && (AddressType.ENTERPRISE_MAIL_GROUP == type
                    || AddressType.GROUP == type);
            if (enterpriseGroup) {
                isGroup = true;
            }
        } else {
            if (validationState == 1) {
                isGroup = true;
            } else if (validationState == 0) {
                isGroup = isValidEmail(address);
                validationState = isGroup ? 1 : -1;
            }
        }
        return isGroup;
    }

    /**
     * 是否已经认证了
     */
    public boolean isVerified() {
        return isVerified;
    }

    public String getAddress() {
        if (address == null) {
            return "";
        }else{
            return address;
        }
    }

    /**
     * Without a mail address this returns getSecureName, a shown name chosen by the feature gate.
     */
    public String getAddressOrId() {
        return TextUtils.isEmpty(address) ? getSecureName() : getAddress();
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * A null, empty or "0" contact id all come back as "".
     */
    public String getContactId() {
        if (isAddressEmpty()) {
            return "";
        }
        return contactId;
    }

    /**
     * 是否本地联系人
     */
    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailAddress)) {
            return false;
        }
        final MailAddress item = (MailAddress) o;
        if (!getAddress().isEmpty()) {
            return Objects.equals(getAddress(), item.getAddress());
        } else if (!getContactId().isEmpty()) {
            return Objects.equals(getContactId(), item.getContactId());
        } else {
            return Objects.equals(getName(), item.getName());
        }
    }

    /**
     * 获取头像首字母
     */
    @NonNull
    public String getAvatarInitial() {
        // Takes the first character of resolveName upper-cased, then passes it through
        // NameFormatter.format. An empty name passes "" instead of calling substring.
        final String avatarText = resolveName();
        String initial = NameFormatter.format(TextUtils.isEmpty(avatarText) ? "" : avatarText.toUpperCase().substring(0, 1));
        return initial;
    }

    public boolean isGroupType() {
        return type == AddressType.GROUP ||
                type == AddressType.ENTERPRISE_MAIL_GROUP;
    }

    public String getAvatarText() {
        return NameFormatter.format(resolveName());
    }

    /**
     * Same anonymous test as resolveName, but with no feature gate.
     */
    public boolean isSpecialAddress() {
        final boolean anonymousContactId = MailServiceHolder.getInstance().isAnonymousContactId(this)
                || MailServiceHolder.getInstance().isAnonymousName(this);
        return anonymousContactId;
    }
    /**
     * getAddress() > getContactId() > getName()
     */
    @Override
    public int hashCode() {
        // Two entries with the same mail address hash alike, whatever their names or ids.
        return !getAddress().isEmpty()
                ? getAddress().hashCode()
                : (!getContactId().isEmpty()
                ? getContactId().hashCode()
                : getName().hashCode());
    }
    public String getLocalName() {
        return localName;
    }

    public boolean isSharedMailbox() {
        return type == AddressType.SHARED_MAILBOX;
    }
    public boolean isExternal() {
        return isExternal;
    }

    /**
     * Copies every field, unlike copyOf. contactId and sortKey go back through withContactId and
     * withSortKey, so "0" becomes "" again.
     */
    public Builder toBuilder() {
        final Builder builder = new Builder();
        builder.withName(this.name);
        builder.withAddress(this.address);
        builder.withContactId(this.contactId);
        builder.withType(this.type);
        builder.withAlias(this.alias);
        builder.withGroupId(this.groupId);
        builder.withSortKey(this.sortKey);
        builder.withSourceType(this.sourceType);
        builder.withSharedMailboxOperator(this.sharedMailboxOperator);
        builder.withValidationState(this.validationState);
        builder.withLocalName(this.localName);
        builder.withNickname(this.nickname);
        builder.withVerified(this.isVerified);
        builder.withGroup(this.isGroup);
        builder.withLocal(this.isLocal);
        builder.withExternal(this.isExternal);
        builder.withTenantId(this.tenantId);
        return builder;
    }

    @Nullable
    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        // Prefers the mail address, then the name, and never returns null.
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        if (name != null) {
            return name;
        }
        return "";
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * With no name the mail address is returned, possibly "". Otherwise getSecureName may return
     * localName or nickname rather than name.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(name)) {
            return getAddress();
        } else {
            return getSecureName();
        }
    }

    /**
     * 根据 feature gating 选择返回的名称
     */
    public String getSecureName() {
        // With the FEATURE_KEY_ADDRESS_NAME_SECURITY gate on, getPreferredName(true) skips
        // nickname. With it off, nickname is tried first.
        boolean secureAddressName = Host.getDependency().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_ADDRESS_NAME_SECURITY);
        String value = getPreferredName(secureAddressName);
        return value;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Most fields are public and can be set directly, as copyOf does, which bypasses the "0"
     * mapping of withContactId and withSortKey. validationState is private and starts at 0;
     * sourceType starts at 1.
     */
    public static class Builder {
        public @NonNull String name;
        public String address;
        public @NonNull String contactId;
        public String alias;
        public String groupId;
        public String sortKey;
        public int sourceType = 1;
        public MailSharedMailboxOperator sharedMailboxOperator;
        public AddressType type;
        private int validationState = 0; // 地址有效状态
        public String localName;
        public String nickname;
        public boolean isVerified;
        public boolean isGroup;
        public boolean isLocal;
        public boolean isExternal;
        public String tenantId;

        public Builder withTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder withVerified(boolean verified) {
            isVerified = verified;
            return this;
        }

        public Builder withLocal(boolean local) {
            isLocal = local;
            return this;
        }

        public Builder withExternal(boolean external) {
            isExternal = external;
            return this;
        }

        public Builder withValidationState(int state) {
            validationState = state;
            return this;
        }

        public Builder withName(@NonNull String name) {
            this.name = name;
            return this;
        }
        public Builder withNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
        public Builder withAlias(@NonNull String alias) {
            this.alias = alias;
            return this;
        }
        public Builder withNameOrEmail(@Nullable String name, @Nullable String email) {
            if (!TextUtils.isEmpty(name)) {
                this.name = name;
            } else if (!TextUtils.isEmpty(email)) {
                String[] parts = email.split("@");
                if (parts.length > 0) {
                    this.name = parts[0];
                } else {
                    this.name = email;
                }
            } else {
                this.name = "";
            }
            return this;
        }
        public Builder withGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }
        public Builder withLocalName(String localName) {
            this.localName = localName;
            return this;
        }
        public Builder withGroup(boolean group) {
            isGroup = group;
            return this;
        }
        public Builder withSourceType(int type) {
            this.sourceType = type;
            return this;
        }

        public Builder withContactId(String contactId) {
            // "0" means no contact and is stored as ""; null is stored as null.
            this.contactId = "0".equals(contactId) ? "" : contactId;
            return this;
        }

        public Builder withAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder withSharedMailboxOperator(MailSharedMailboxOperator optionKey) {
            this.sharedMailboxOperator = optionKey;
            return this;
        }

        public Builder withSortKey(String sortKey) {
            this.sortKey = "0".equals(sortKey) ? "" : sortKey;
            return this;
        }

        public Builder withType(AddressType type){
            this.type = type;
            return this;
        }
        /**
         * tenantId is set after construction because the field constructor takes no tenantId.
         */
        public MailAddress build() {
            MailAddress built = new MailAddress(name,address,contactId,
                    alias,sourceType, sharedMailboxOperator,
                    sortKey,type,groupId, validationState,nickname,
                    localName,isVerified, isGroup, isLocal, isExternal);
            built.tenantId = tenantId;
            return built;
        }

    }

    public static final Creator<MailAddress> CREATOR = new Creator<MailAddress>() {
        @Override
        public MailAddress createFromParcel(Parcel in) {
            return new MailAddress(in);
        }

        @Override
        public MailAddress[] newArray(int size) {
            return new MailAddress[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(getContactId());
        dest.writeString(alias);
        dest.writeInt(sourceType);
        dest.writeInt((type == null ? AddressType.UNKNOWN : type).getValue());
        dest.writeInt(validationState);
        dest.writeParcelable(sharedMailboxOperator, flags);
        dest.writeString(groupId);
        dest.writeString(sortKey);
        dest.writeString(nickname);
        dest.writeString(localName);
        dest.writeInt(isVerified ? 1 : 0);
        dest.writeInt(isGroup ? 1 : 0);
        dest.writeInt(isLocal ? 1 : 0);
        dest.writeInt(isExternal ? 1 : 0);
        dest.writeString(tenantId);
    }
}
