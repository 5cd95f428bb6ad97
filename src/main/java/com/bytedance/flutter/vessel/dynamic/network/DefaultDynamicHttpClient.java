/*
 * Sends a POST through a service built for the target URL on each call. The body is wrapped as
 * typed bytes of the given content type, and the maximum length is passed through. The response
 * body is returned on a successful status and null otherwise, while errors from execute propagate
 * to the caller.
 */
package com.bytedance.flutter.vessel.dynamic.network;

import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.utils.RetrofitUtils;

public class DefaultDynamicHttpClient implements IDynamicHttpClient {

  @Override
  public String executePost(int maxPostSize, String url, byte[] postBody, String contentType) throws Exception {
    // A new service is created on every call, keyed by the full URL.
    PluginRequestApi service = RetrofitUtils.createSsService(url, PluginRequestApi.class);
    Call<String> call = service.post(url, new TypedByteArray(contentType, postBody), maxPostSize);
    SsResponse<String> response = call.execute();
    DynamicLogger.d("vessel-DefaultDynamicHttpClient", "executePost: " + response.raw().getUrl());
    if (response.isSuccessful()) {
      return response.body();
    } else {
      return null;
    }
  }

  public interface PluginRequestApi {
    @POST
    @Headers("Accept: application/json")
    Call<String> post(
        @Url String url, @Body TypedOutput body, @MaxLength int maxLength
    );
  }
}
