/*
 * Callbacks that receive each stage of a wrapped POST request: start, success, finish and failure.
 */
package com.brivovo.learningapp.discover.trainclass.httpserver;

public interface IBaseHttpService {
	void doStart();
	void doSuccess(int statusCode, String content);
	void doFinish();
	void doFailure(int statusCode, String content,
			Throwable error);
}
