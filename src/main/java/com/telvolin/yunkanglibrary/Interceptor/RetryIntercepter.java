/*
 * Retries an OkHttp request when the call throws or when the response is not 2xx. One counter,
 * kept per thread, serves both cases, so a request is sent at most maxRetry + 1 times. The last
 * unsuccessful response is returned as it is. An exception on the final attempt is wrapped in an
 * IOException and thrown.
 */
package com.telvolin.yunkanglibrary.Interceptor;

import com.tencent.bugly.crashreport.BuglyLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryIntercepter implements Interceptor {

    public int maxRetry;
    // Kept per thread: OkHttp runs each call's whole chain on one thread, so calls made at once
    // each count their own retries.
    private final ThreadLocal<Integer> retryNum = ThreadLocal.withInitial(() -> 0);           //假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
    private static final String TAG = RetryIntercepter.class.getSimpleName();


    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Each request gets its own maxRetry attempts.
        retryNum.set(0);

        BuglyLog.d(TAG,"retryNum="+retryNum.get());

        Response response = proceed(chain,null,request);

        // Exception retries in proceed add to the same counter. With maxRetry 2, a throw followed
        // by two 500 responses uses attempts one to three and returns the third 500.
        while (!response.isSuccessful() && retryNum.get() < maxRetry) {

            BuglyLog.d(TAG,"retryNum="+retryNum.get());
            retryNum.set(retryNum.get() + 1);

            // The rejected response is closed before re-sending so its body is not left open.
            response.close();

            response = proceed(chain,null,request);

        }
        return response;
    }

    private Response proceed(Chain chain, Response response, Request request) throws IOException {
        try{
            response = chain.proceed(request);
        }catch (Exception e){
            BuglyLog.d(TAG,"retryNum="+retryNum.get());
            if(retryNum.get() >= maxRetry)
                throw new IOException(e);
            retryNum.set(retryNum.get() + 1);
            response = proceed(chain,response,request);
        }
        return response;
    }
}
