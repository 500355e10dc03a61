/*
 * Wraps the xUtils HttpUtils client so screens can send POST, GET and download requests through
 * one callback type, HttpHelperCallback. Each public method logs the target through DebugUtil,
 * then lets HttpUtils run the request asynchronously. The anonymous RequestCallBack classes relay
 * onStart, onLoading, onSuccess and onFailure to the caller's callback, skipping the relay when
 * that callback is null. The POST and download paths also call LoadingReceiver.dismiss() once a
 * request ends, whether it succeeded or failed. The API variants build a full address from a
 * relative path and then defer to the plain POST methods.
 */
package cn.peldalio.yuxianbao.net;

import android.os.Environment;

import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.util.DebugUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpHelper {
    /**
     * Shared by every request this instance sends, so they all run with the timeout set in the
     * constructor.
     */
    final HttpUtils http;

    public HttpHelper() {
        // 60 * 1000 milliseconds is a one-minute timeout handed to HttpUtils.
        http = new HttpUtils(60 * 1000);
    }

    public static HttpHelper init() {
        // Builds a new helper, and so a new HttpUtils, on every call rather than returning a
        // shared instance.
        return new HttpHelper();
    }

    /**
     * Http Post
     */
    public void sendPost(String url, JSONObject param, final HttpHelperCallback httpHandlerCallback) {
        DebugUtil.i("RequestInfo-post-url", url);

        // The only exception caught here is UnsupportedCharsetException, which comes from building
        // the entity; failures of the request itself arrive later through onFailure.
        try {
            StringEntity se = null;
            RequestParams requestParams = new RequestParams();
            // With a null param no body entity is set, so the POST goes out with an empty
            // RequestParams.
            if (param != null) {
                // The JSON object is serialised with toString() and sent as a UTF-8 string body
                // rather than as form fields.
                se = new StringEntity(param.toString(), "UTF-8");
                requestParams.setBodyEntity(se);
                DebugUtil.i("RequestInfo-params", param.toString());
            }

            // send returns at once; the callbacks below run later as HttpUtils reports progress
            // and the outcome.
            http.send(HttpRequest.HttpMethod.POST, url, requestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            if (httpHandlerCallback != null) {
                                httpHandlerCallback.onStart();
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            DebugUtil.i("ResponseInfo-post-onLoading", "total=" + total + ";current=" + current + "isUploading=" + isUploading);
                            if (httpHandlerCallback != null) {
                                httpHandlerCallback.onLoading(total, current, isUploading);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // On success the raw response string, responseInfo.result, is what the
                            // caller receives, with no parsing done here.
                            DebugUtil.i("ResponseInfo-post-onSuccess", responseInfo.result);
                            if (httpHandlerCallback != null) {
                                httpHandlerCallback.onSuccess(responseInfo.result);
                            }
                            // Dismissing after the caller's onSuccess means any loading indicator
                            // stays visible while that callback runs.
                            LoadingReceiver.dismiss();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            DebugUtil.i("ResponseInfo-post-onFailure", msg);
                            if (httpHandlerCallback != null) {
                                httpHandlerCallback.onFailure(error, msg);
                            }
                            // Failure dismisses the indicator too, so a failed request does not
                            // leave it showing.
                            LoadingReceiver.dismiss();
                        }
                    });
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Http Post
     */
    public void sendPostWithFile(String url, JSONObject param, RequestParams params, final HttpHelperCallback httpHandlerCallback) {
        DebugUtil.i("RequestInfo-post-url", url);
        // The body sent is whatever the caller packed into params, for example file parts, so the
        // caller must build those RequestParams before calling.
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        if (httpHandlerCallback != null) {
                            httpHandlerCallback.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (httpHandlerCallback != null) {
                            httpHandlerCallback.onLoading(total, current, isUploading);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (httpHandlerCallback != null) {
                            httpHandlerCallback.onSuccess(responseInfo.result);
                        }
                        LoadingReceiver.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (httpHandlerCallback != null) {
                            httpHandlerCallback.onFailure(error, msg);
                        }
                        LoadingReceiver.dismiss();
                    }
                });
    }

    /**
     * Http Post
     */
    public void sendPostForApi(String url, JSONObject param, final HttpHelperCallback httpHandlerCallback) {
        // Builds the full address from the relative path: for url "login" the request goes to the
        // fixed API base followed by "login?format=json".
        sendPost("https://api.example/yxbv21/" + url + "?format=json", param, httpHandlerCallback);
    }

    /**
     * Http Post
     */
    public void sendPostFileApi(String url, JSONObject param, RequestParams params, final HttpHelperCallback httpHandlerCallback) {
        // Uses the same base-and-suffix rule as sendPostForApi, then sends the caller's
        // RequestParams through sendPostWithFile.
        sendPostWithFile("https://api.example/yxbv21/" + url + "?format=json", param, params, httpHandlerCallback);
    }

    /**
     * Http Post
     */
    public void sendPostForUrl(String url, JSONObject param, final HttpHelperCallback httpHandlerCallback) {
        // The url is passed on as given, with no base or query suffix added, for callers that
        // already hold a complete address.
        sendPost(url, param, httpHandlerCallback);
    }


    /**
     * Http Get
     */
    public void sendGet(String url, final HttpHelperCallback httpHandlerCallback) {
        DebugUtil.i("RequestInfo-get-url", url);
        // This overload of send takes no RequestParams, so any query values must already be in the
        // url.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (httpHandlerCallback != null) {
                    httpHandlerCallback.onStart();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                DebugUtil.i("ResponseInfo-get-onLoading", "total=" + total + ";current=" + current + "isUploading=" + isUploading);
                if (httpHandlerCallback != null) {
                    httpHandlerCallback.onLoading(total, current, isUploading);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugUtil.i("ResponseInfo-get-onSuccess", responseInfo.result);
                if (httpHandlerCallback != null) {
                    // As with POST, the caller gets the response body as a plain string.
                    httpHandlerCallback.onSuccess(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                DebugUtil.i("ResponseInfo-get-onFailure", msg);
                if (httpHandlerCallback != null) {
                    httpHandlerCallback.onFailure(error, msg);
                }
            }
        });
    }

    /**
     * Http 下载文件
     */
    public HttpHandler sendDownload(String url, String savePath, final HttpHelperCallback httpHandlerCallback) {
        DebugUtil.i("RequestInfo-download-url", url);
        // The returned handler lets the caller keep control of the running download, for example
        // to cancel it.
        HttpHandler<File> handler = http.download(url,
                savePath,
                true, // 如果目标文件存在，接着未完成的部分继续下载
                true, // 下载完成后自动重命名
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        if (httpHandlerCallback != null) {
                            httpHandlerCallback.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        DebugUtil.i("ResponseInfo-download-onLoading", "total=" + total + ";current=" + current + "isUploading=" + isUploading);
                        if (httpHandlerCallback != null) {
                            httpHandlerCallback.onLoading(total, current, isUploading);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Here result is the downloaded File rather than a string, and its path is
                        // what gets logged.
                        DebugUtil.i("ResponseInfo-download-onSuccess", responseInfo.result.getPath());
                        if (httpHandlerCallback != null) {
                            // The callback's onSuccess receives the File object itself.
                            httpHandlerCallback.onSuccess(responseInfo.result);
                        }
                        LoadingReceiver.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DebugUtil.i("ResponseInfo-download-onFailure", msg);
                        if (httpHandlerCallback != null) {
                            httpHandlerCallback.onFailure(error, msg);
                        }
                        LoadingReceiver.dismiss();
                    }
                });
        return handler;
    }

    /**
     * Http 下载文件到默认目录
     */
    public HttpHandler sendDownloadToSd(String url, final HttpHelperCallback httpHandlerCallback) {
        // The save path is the external storage root joined with the relative folder; getPath()
        // returns it as a plain string for sendDownload.
        return sendDownload(url, new File(Environment.getExternalStorageDirectory(), "Yuxianbao/Download/").getPath(), httpHandlerCallback);
    }
}
