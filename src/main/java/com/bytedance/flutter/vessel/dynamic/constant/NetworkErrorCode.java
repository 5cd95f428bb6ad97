/*
 * Declares an empty public class with no fields or methods.
 */
package com.bytedance.flutter.vessel.dynamic.constant;

public class NetworkErrorCode {
}
