// Stand-in for the maker's network SDK (TTNet): timing of one request.
package com.bytedance.ttnet.http;

public class HttpRequestInfo {
}
