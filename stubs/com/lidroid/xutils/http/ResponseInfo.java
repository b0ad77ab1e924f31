package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo: what a finished request produced.
 */
public class ResponseInfo<T> {

	/** The request's product (for a download, the written file). */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
