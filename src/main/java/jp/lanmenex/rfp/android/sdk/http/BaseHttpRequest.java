/*
 * Runs a single HTTP GET with HttpURLConnection and reports the outcome through small holder
 * classes. A caller fills an HttpRequestItem with a URL and optional Cookie and User-Agent values,
 * then passes it to execute. The result is an HttpResponseItem carrying the status code and, for
 * 200 only, the body text. A null result means no status was obtained at all. The timeout is
 * instance state set before execute and shared by every call on that instance.
 */
package jp.lanmenex.rfp.android.sdk.http;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class BaseHttpRequest {

    // タイムアウト(ミリ秒)。デフォルトは10秒(10000ミリ秒)。
    private int timeout = 10000;

    BaseHttpRequest() {

    }

    /**
     * The value is stored unchecked and applied to both the connect and the read timeout; zero
     * means no timeout in HttpURLConnection, while a negative value makes execute fail and return
     * null.
     */
    void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    // URLリクエスト。レスポンスが200（OK）の場合はレスポンスボディを返す。200以外の場合はcontentがnullのHttpResponseItemを返し、失敗した場合はnullを返す。
    HttpResponseItem execute(HttpRequestItem requestItem) {
        // Both are declared outside the try so that finally can release them whichever branch
        // returns.
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(requestItem.requestUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // The cookie and User-Agent fields default to "", so the header is added only when a
            // caller supplied a non-empty value.
            if (!TextUtils.isEmpty(requestItem.cookie)) {
                connection.addRequestProperty("Cookie", requestItem.cookie);
            }
            if (!TextUtils.isEmpty(requestItem.userAgent)) {
                connection.addRequestProperty("User-Agent", requestItem.userAgent);
            }
            connection.connect();
            final int statusCode = connection.getResponseCode();
            // Only 200 reads the body; any other code, for example 204 or 404, returns the status
            // with null content.
            switch (statusCode) {
                case HttpURLConnection.HTTP_OK:
                    InputStream stream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(stream), 8192);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    return new HttpResponseItem(statusCode, sb.toString());
                default:
                    return new HttpResponseItem(statusCode, null);
            }
        } catch (Exception ignored) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                // The connection is released on every path, after the reader is closed.
                connection.disconnect();
            }
        }
    }

    // HttpRequestItem class. リクエスト用のパラメータを渡すためのモデルクラス
    static class HttpRequestItem {

        /**
         * A null or empty cookie leaves the field at its "" default, so execute skips the Cookie
         * header.
         */
        HttpRequestItem(String requestUrl, String cookie) {
            this.requestUrl = requestUrl;
            if (null != cookie && cookie.length() > 0) {
                this.cookie = cookie;
            }
        }

        HttpRequestItem(String requestUrl) {
            this(requestUrl, null);
        }

        // リクエスト用URL
        String requestUrl;
        // Cookie
        String cookie = "";
        // User-Agent
        String userAgent = "";

    }

    // HttpResponseItem class. HTTPレスポンスを渡すためのモデルクラス
    static class HttpResponseItem {

        /**
         * The content should be non-null only when the status is 200, as execute builds it.
         */
        HttpResponseItem(int status, String content) {
            this.status = status;
            this.content = content;
        }

        // HTTPステータスコード
        int status;
        // HTTPレスポンスボディの中身
        String content;

        // ステータスコードが200（OK）だったらtrue
        boolean ok() {
            return status == HttpURLConnection.HTTP_OK;
        }

        @Override
        public String toString() {
            // For any non-200 status this yields "" rather than the stored content.
            return ok() ? content : "";
        }

    }

}
