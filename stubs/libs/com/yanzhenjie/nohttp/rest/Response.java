/*
 * Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest): the answer of a request, written
 * from this project's callers. get() is the body (UTF-8), or null when no answer came.
 */
package com.yanzhenjie.nohttp.rest;

public interface Response<T> {

    T get();
}
