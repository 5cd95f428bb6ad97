/*
 * Holds one docs-server call as mutable fields that CloudReqFun reads when it builds the OkHttp
 * request; only the path is fixed at construction, and any other part may stay null.
 */
package com.bytedance.ee.bear.net;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * One call to a docs server: method 1 is GET, 2 POST and 3 PUT; the body goes as JSON, else the form
 * parameters as a form, else the multipart form.
 */
public class CloudRequest {
    private final String path;
    /**
     * May be given with or without a scheme; a bare host is sent over https.
     */
    private String host;
    private Map<String, String> headers;
    /**
     * These are sent as query parameters only for method 1.
     */
    private Map<String, String> params;
    /**
     * When set, this is sent as UTF-8 JSON and takes precedence over the form parameters and the
     * multipart form.
     */
    private String body;
    private Map<String, String> formParams;
    private Map<String, Object> extras;
    /**
     * Used only when neither body nor form parameters are set.
     */
    private MultipartBody multipartForm;
    /**
     * Starts at 1, so a new request is a GET; a value outside 1 to 3 makes building the request
     * fail.
     */
    private int method = 1;

    public CloudRequest(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public Map<String, String> getHeaders() { return headers; }
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public Map<String, String> getFormParams() { return formParams; }
    public void setFormParams(Map<String, String> formParams) { this.formParams = formParams; }
    public Map<String, Object> getExtras() { return extras; }
    public void setExtras(Map<String, Object> extras) { this.extras = extras; }
    public MultipartBody getMultipartForm() { return multipartForm; }
    public void setMultipartForm(MultipartBody multipartForm) { this.multipartForm = multipartForm; }
    public int getMethod() { return method; }
    public void setMethod(int method) { this.method = method; }
}
