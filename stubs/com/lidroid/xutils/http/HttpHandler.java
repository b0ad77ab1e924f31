package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's HttpHandler: the handle HttpUtils returns for a started request whose
 * product is a T.
 */
public class HttpHandler<T> {
}
