/*
 * Shared key names for stored values; cookie also serves as the HTTP header name in RetrofitBase.
 */
package com.bradezo.jiffy.utils;

public interface PrefConstants {
    String token = "token";
    String cookie = "Cookie";
    String categoryResponse = "categoryResponse";
    String appsResponse = "appsResponse";
    String svgResponse = "svgResponse";
    String taskResponse = "taskResponse";

}
