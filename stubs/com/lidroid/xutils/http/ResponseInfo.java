package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo: handed to onSuccess when a request has finished.
 */
public class ResponseInfo<T> {
}
