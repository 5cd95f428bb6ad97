/*
 * A mail attachment: name, size, tokens, URLs, download state, and flags for inline, large, risky
 * and cloud attachments. A source of 2 marks a cloud attachment. Both setSource and setFileToken
 * rebuild previewUrl from domains read from ComposeSettingsHolder, so whichever is set last
 * decides the URL. Being large is tracked by two fields: setAttachmentType marks it as the
 * server's decision, setLargeFlag as derived from size. Only nine fields travel through a Parcel;
 * the rest are left at their defaults after unparceling.
 */
package com.ss.android.lark.mail.impl.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.larksuite.framework.utils.FileUtils;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.compose.attachment.LocalAttachment;
import com.ss.android.lark.mail.impl.compose.ComposeSettingsHolder;
import com.ss.android.lark.mail.impl.message.template.NameFormatter;
import com.ss.android.lark.mail.impl.service.MailClientService;
import com.ss.android.lark.mail.impl.utils.MailTextUtils;

import java.util.Objects;

/**
 * Mail附件实体
 */
public class MailAttachment implements Parcelable {
    /**
     * Read and written both as fileSize and through getSize and setSize.
     */
    protected long fileSize;
    protected @Nullable
    String fileName;
    protected String fileUrl;
    /**
     * 2 marks a cloud attachment for isCloudAttachment, needsDownload and refreshPreviewUrl.
     */
    protected int source;
    /**
     * Holds a Status value such as needDownload (1).
     */
    protected int downloadStatus;
    protected String previewUrl;
    /**
     * Cache for getInitials; setFileName does not clear it.
     */
    protected String initials;
    protected String fileToken;
    /**
     * Compared with System.currentTimeMillis, so it holds epoch milliseconds. A value above 0 also
     * selects the mail BFF URL form in buildFileUrl.
     */
    protected long expireTime;
    protected boolean isLarge;
    private String token;
    private boolean isInline;
    private String localPath;
    private boolean isDownloaded;
    private String attachmentId;
    private String emlSource;
    private String originToken;
    private boolean tokenOutdated;
    /**
     * True when large was set by setLargeFlag rather than by setAttachmentType.
     */
    private boolean largeFlag;
    private boolean risky;
    /**
     * Returned by getSourceType; not sent through a Parcel.
     */
    private int sourceType;

    public MailAttachment() {
    }

    /**
     * Reads the nine fields writeToParcel writes, in the same order. Token, localPath, inline,
     * download and flag fields keep their defaults.
     */
    public MailAttachment(Parcel in) {
        fileName = in.readString();
        fileUrl = in.readString();
        fileSize = in.readLong();
        fileToken = in.readString();
        source = in.readInt();
        downloadStatus = in.readInt();
        expireTime = in.readLong();
        isLarge = in.readInt() == 1;
        previewUrl = in.readString();
    }

    private String buildFileUrl() {
        boolean isBFF = expireTime > 0 || Host.getDependency().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE);
        String mailDomain = ComposeSettingsHolder.getInstance().getSettings().getString("mailBffDomain");
        String docsHomeDomain = ComposeSettingsHolder.getInstance().getSettings().getString("docsHomeDomain");
        return isBFF ?
                "https://" + mailDomain + "/mail/page/attachment?token=" + fileToken :
                "https://" + docsHomeDomain + "/file/" + fileToken;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setInline(boolean inline) {
        isInline = inline;
    }

    public @androidx.annotation.Nullable
    String getPreviewUrl() {
        return previewUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFormattedName() {
        return FileUtils.toDisplayName(MailTextUtils.formatFileName(fileName));
    }

    /**
     * Returns the current host user's id; it is not stored on the attachment.
     */
    public @androidx.annotation.Nullable
    String getOwnerUserId() {
        return Host.getDependency().getUserId();
    }

    /**
     * Refreshing here keeps previewUrl in step when the attachment becomes a cloud attachment
     * after its token was set.
     */
    public void setSource(int source) {
        this.source = source;
        refreshPreviewUrl();
    }

    public @NonNull
    String getModuleName() {
        return "email";
    }


    public void setDownloaded(boolean isDownLoaded) {
        isDownloaded = isDownLoaded;
    }


    public void setToken(String token) {
        this.token = token;
    }

    /**
     * True for cloud or large attachments; getDownloadSize uses it to report 0 for the rest.
     */
    public @NonNull
    boolean needsDownload() {
        return isCloudAttachment() || isLarge();
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getSource() {
        return source;
    }

    /**
     * Acts only for a cloud attachment with a non-empty token. Otherwise previewUrl keeps its
     * earlier value, for example one from setPreviewUrl or a Parcel.
     */
    public void refreshPreviewUrl() {
        if (source == 2 && !TextUtils.isEmpty(fileToken)) {
            previewUrl = buildFileUrl();
        }
    }

    public String getToken() {
        return token;
    }

    /**
     * With the gate on, an expiry of 0 means the attachment never expires. With the gate off, any
     * cloud attachment whose expireTime is below the current time counts as expired, and 0 is
     * below it.
     */
    public boolean isExpired() {
        boolean largeAttachmentManage = Host.getDependency().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE);
        if (largeAttachmentManage) {
            return isLargeAttachmentExpired();
        }
        return isCloudAttachment() && expireTime < System.currentTimeMillis();
    }

    /**
     * 过期附件
     */
    public boolean isLargeAttachmentExpired() {
        return isCloudAttachment() && expireTime > 0 && expireTime < System.currentTimeMillis();
    }

    /**
     * The suffix keeps its dot and is lower-cased, so Report.EML and a.msg match. A name without a
     * dot gives false.
     */
    public boolean isEmlFile() {
        String fileName = getFileName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        // 获取文件后缀名称（如.png、jpg）
        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return false;
        }

        String suffix = fileName.substring(index);
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }

        suffix = suffix.toLowerCase();
        return ".eml".equals(suffix)
                || ".msg".equals(suffix);
    }

    public void markNeedDownload() {
        downloadStatus = Status.needDownload.getValue();
    }

    public boolean isCloudAttachment() {
        return source == 2;
    }

    /**
     * Matches only a LocalAttachment with the same size, name and token. When the current account
     * is active that is enough; otherwise fileUrl must match as well.
     */
    public boolean isSameAttachment(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalAttachment)) {
            return false;
        }
        LocalAttachment that = (LocalAttachment) o;

        if (!(fileSize == that.fileSize && Objects.equals(fileName, that.fileName) && Objects.equals(fileToken, that.fileToken))) {
            return false;
        }
        if (MailClientService.getInstance().isCurrentAccountActive())
            return true;
        return Objects.equals(fileUrl, that.fileUrl);
    }

    public boolean isLarge() {
        return isLarge;
    }

    public void setLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }

    public @NonNull
    long getDownloadSize() {
        // Attachments that need no download report 0.
        return needsDownload()
                ? getFileSize()
                : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFormattedSize() {
        return FileUtils.formatFileSize(getFileSize());
    }

    public boolean isInline() {
        return isInline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) {
            return isSameAttachment(o);
        }
        MailAttachment that = (MailAttachment) o;
        return fileSize == that.fileSize && Objects.equals(fileName, that.fileName)
                && Objects.equals(fileUrl, that.fileUrl)
                && Objects.equals(fileToken, that.fileToken);
    }

    /**
     * Caches the formatted name in initials. An empty name returns "" without caching, and a later
     * setFileName keeps the cached value.
     */
    public String getInitials() {
        if (!TextUtils.isEmpty(initials)) return initials;
        if (TextUtils.isEmpty(fileName)) return "";
        initials = NameFormatter.format(fileName);
        return initials;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }


    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName, fileUrl, fileSize, fileToken);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * An empty or null name gives "" without calling FileUtils.
     */
    public String getFileSuffix() {
        return TextUtils.isEmpty(fileName)
                ? ""
                : FileUtils.getFileExtension(fileName);
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Rebuilds previewUrl, which only takes effect when source is already 2.
     */
    public void setFileToken(String fileToken) {
        this.fileToken = fileToken;
        refreshPreviewUrl();
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Prints only name, URL and size; tokens are left out.
     */
    @Override
    public String toString() {
        return "MailAttachment{" +
                "fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getFileToken() {
        return fileToken;
    }

    /**
     * 下载时状态
     */
    public enum Status {
        /**
         * 无需下载，可直接使用
         */
        ready(0),
        /**
         * 需要下载
         */
        needDownload(1),
        /**
         * 正在下载
         */
        downloading(2);

        /**
         * The int stored in downloadStatus, for example by markNeedDownload.
         */
        private final int value;

        Status(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    /** The mail id of a mail attached as an EML file, else null. */
    public String getEmlSource() {
        return emlSource;
    }

    public void setEmlSource(String emlSource) {
        this.emlSource = emlSource;
    }

    public long getSize() {
        return fileSize;
    }

    public void setSize(long size) {
        this.fileSize = size;
    }

    /** The size that counts against the mail's size limit: large attachments don't. */
    public long getCountedSize() {
        return isLarge ? 0 : fileSize;
    }

    /** The token the attachment had before it became a large attachment. */
    public void setOriginToken(String originToken) {
        this.originToken = originToken;
    }

    public void setTokenOutdated(boolean tokenOutdated) {
        this.tokenOutdated = tokenOutdated;
    }

    /** 1 for an attachment inside the mail, 2 for a large attachment. */
    public int getAttachmentType() {
        return isLarge ? 2 : 1;
    }

    /**
     * Type 2 makes the attachment large and any other value makes it not large. Clearing largeFlag
     * means type 2 leaves isLargeFlagFixed true.
     */
    public void setAttachmentType(int type) {
        isLarge = type == 2;
        largeFlag = false;
    }

    /** Large because the total size made it so, not because the server said so. */
    public boolean hasLargeFlag() {
        return largeFlag;
    }

    /**
     * Sets both fields, so after setLargeFlag(true) hasLargeFlag is true and isLargeFlagFixed is
     * false.
     */
    public void setLargeFlag(boolean large) {
        largeFlag = large;
        isLarge = large;
    }

    /** Large by the server's word, which a size change does not undo. */
    public boolean isLargeFlagFixed() {
        return isLarge && !largeFlag;
    }

    public boolean isEmlAttachment() {
        return isEmlFile();
    }

    public boolean isRisky() {
        return risky;
    }

    public void setRisky(boolean risky) {
        this.risky = risky;
    }

    /** Where the attachment came from: 0 added on the device, 1 taken over from another mail. */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** Forgets the device file that the attachment was uploaded from; its token serves it now. */
    public void release() {
        localPath = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileUrl);
        dest.writeLong(fileSize);
        dest.writeString(fileToken);
        dest.writeInt(source);
        dest.writeInt(downloadStatus);
        dest.writeLong(expireTime);
        dest.writeInt(isLarge ? 1 : 0);
        dest.writeString(previewUrl);
    }

    public static final Creator<MailAttachment> CREATOR = new Creator<MailAttachment>() {
        @Override
        public MailAttachment createFromParcel(Parcel in) {
            return new MailAttachment(in);
        }

        @Override
        public MailAttachment[] newArray(int size) {
            return new MailAttachment[size];
        }
    };

}
