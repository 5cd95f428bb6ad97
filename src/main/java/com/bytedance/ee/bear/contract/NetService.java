/*
 * Declares the docs network contract. Pullers turn a Request into a Flowable of parsed results and
 * are built from either a reflected Type or a Parser. The OkHttp methods send plain requests,
 * either through a callback or blocking. The exception types carry parse failures, server error
 * codes with the raw JSON, and HTTP status codes. Config, the environment value and the Dependency
 * describe how requests are prepared.
 */
package com.bytedance.ee.bear.contract;

import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Response;

/**
 * The docs module's network service: pulls JSON results from the docs servers of one user, and sends
 * plain OkHttp requests with that user's client.
 */
public interface NetService {
    <R extends Result<?>> Puller<R> createPullerForType(Type type);

    <R extends Result<?>> Puller<R> createPuller(Parser<R> parser);

    /**
     * Results come back through OkHttp's Callback, which reports either a response or an
     * IOException, not through a return value.
     */
    void sendRequestAsync(okhttp3.Request request, Callback responseCallback);

    /**
     * Returns only once the response is in hand, so the calling thread waits for the whole round
     * trip.
     */
    Response sendRequestSync(okhttp3.Request request);

    boolean isStagingEnv();

    void prepare();

    Config getConfig();

    int getEnv();

    void setDependency(Dependency dependency);

    class Config {
        public String host;
    }

    /** A docs server's answer: code 0 on success, else the server's error code and message. */
    class Result<T> {
        public int code;
        public String msg;
        public T data;
    }

    interface Puller<R> {
        Flowable<R> pull(Request request);
    }

    interface Parser<R> {
        /**
         * The checked ParseException makes every caller handle JSON that cannot be read into R.
         */
        R parse(String json) throws ParseException;
    }

    interface Interceptor {
    }

    interface Dependency {
        /**
         * Maps a request path to the path to send instead.
         */
        String rewritePath(String path);
    }

    class ParseException extends Exception {
    }

    class ServerErrorException extends Exception {
        public final int code;
        public final Object data;
        public final String json;

        /**
         * Keeps the server's code, decoded data and raw JSON next to the message, so handlers can
         * branch on the code without parsing again.
         */
        public ServerErrorException(int code, String msg, Object data, String json) {
            super(msg);
            this.code = code;
            this.data = data;
            this.json = json;
        }
    }

    class HttpErrorException extends Exception {
        public final int code;

        /**
         * The HTTP status code stays in a field, and the status text becomes the exception
         * message.
         */
        public HttpErrorException(int code, String httpStr) {
            super(httpStr);
            this.code = code;
        }
    }

    /** A request to a docs server path; without a host it goes to the service's configured host. */
    class Request {
        /**
         * Only path is final and set by the constructor. headers, formParams, extras and
         * multipartForm have no setter in this class, so a new Request returns null for them, as
         * it does for host, params and body until those are set.
         */
        private final String path;
        private String host;
        private Map<String, String> headers;
        private Map<String, String> params;
        private String body;
        private Map<String, String> formParams;
        private Map<String, Object> extras;
        private MultipartBody multipartForm;
        private int method = 1;
        private boolean pathRewritable;

        public Request(String path) {
            this.path = path;
        }

        public String getPath() { return path; }
        public String getHost() { return host; }
        public void setHost(String host) { this.host = host; }
        public Map<String, String> getHeaders() { return headers; }
        public Map<String, String> getParams() { return params; }
        public void setParams(Map<String, String> params) { this.params = params; }
        public String getBody() { return body; }
        public void setBody(String body) { this.body = body; }
        public Map<String, String> getFormParams() { return formParams; }
        public Map<String, Object> getExtras() { return extras; }
        public MultipartBody getMultipartForm() { return multipartForm; }
        public int getMethod() { return method; }
        public void setMethod(int method) { this.method = method; }
        public boolean isPathRewritable() { return pathRewritable; }
    }
}
