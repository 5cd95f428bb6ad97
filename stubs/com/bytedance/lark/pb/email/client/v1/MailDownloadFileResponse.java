package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.MailDownloadFileResponse:
// the key of a download started, or the path of a file already on the device.
public final class MailDownloadFileResponse {
    public final String key;
    public final String file_path;

    public MailDownloadFileResponse(String key, String filePath) {
        this.key = key;
        this.file_path = filePath;
    }
}
