// Stand-in for the maker's network SDK (TTNet): builds a service whose @POST methods send their
// @Body to their @Url (with the common parameters of the registered hook) over HttpURLConnection and
// answer the response text.
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RetrofitUtils {
    @SuppressWarnings("unchecked")
    public static <S> S createSsService(final String baseUrl, Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Methods declared on Object, such as toString and equals, run on the base URL
                // string, so toString gives that URL; Retrofit runs them on its own invocation
                // handler instead.
                return method.invoke(baseUrl, args);
            }
            String url = baseUrl + method.getAnnotation(POST.class).value();
            TypedOutput body = null;
            int maxLength = Integer.MAX_VALUE;
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation a : annotations[i]) {
                    if (a instanceof Url) url = (String) args[i];
                    else if (a instanceof Body) body = (TypedOutput) args[i];
                    else if (a instanceof MaxLength) maxLength = (Integer) args[i];
                }
            }
            NetworkParams.ApiProcessHook<?> hook = NetworkParams.getApiProcessHook();
            return post(hook == null ? url : hook.addCommonParams(url, false), body, maxLength, method);
        });
    }

    private static Call<String> post(final String url, final TypedOutput body, final int maxLength, final Method method) {
        return () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            Headers headers = method.getAnnotation(Headers.class);
            if (headers != null) {
                for (String header : headers.value()) {
                    int colon = header.indexOf(':');
                    connection.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
            if (body != null) {
                if (body.getBytes().length > maxLength) {
                    throw new IllegalArgumentException("body longer than " + maxLength);
                }
                connection.setRequestProperty("Content-Type", body.mimeType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes());
                }
            }
            int status = connection.getResponseCode();
            String text = null;
            if (status >= 200 && status < 300) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] chunk = new byte[8192];
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        buffer.write(chunk, 0, n);
                    }
                }
                text = buffer.toString("UTF-8");
            }
            connection.disconnect();
            return new SsResponse<>(new Response(url, status), text);
        };
    }
}
