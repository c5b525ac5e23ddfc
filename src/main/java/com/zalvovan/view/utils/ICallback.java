/*
 * Single-method callback that receives a result of the type parameter.
 */
package com.zalvovan.view.utils;

public interface ICallback<Response> {
	public void callback(Response response);
}
