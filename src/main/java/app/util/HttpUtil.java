/*
 * Blocking HTTP helpers built on HttpURLConnection. GET appends a query string built by buildQuery
 * to the URL. postForm sends that same query string as the request body, while postBytes sends
 * caller-supplied raw bytes. Every request reads its response only on status 200, through
 * readBytes, or through readString on top of it. Any exception is printed and turns into a null
 * result instead of propagating. The shorter overloads delegate with null parameters or headers.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 *  http工具类，get,post,form都封装好了
 */
public class HttpUtil {

    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url 发送请求的URL
     * @return URL 所代表远程资源的响应结果
     */
    public static String get(String url) {
        // Delegates with no parameters and no headers, so the URL is used unchanged.
        return get(url, null);
    }

    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url   发送请求的URL
     * @param param 请求参数
     * @return URL 所代表远程资源的响应结果
     */
    public static String get(String url, Map<String, Object> param) {
        // Delegates with no extra request headers.
        return get(url, param, null);
    }

    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url    发送请求的URL
     * @param param  请求参数
     * @param header 请求头
     * @return URL 所代表远程资源的响应结果
     */
    public static String get(String url, Map<String, Object> param, Map<String, Object> header) {
        // Stays null for any non-200 status or exception, which is the only failure signal callers
        // get.
        String result = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            String paramsStr = buildQuery(param);
            URL realUrl;
            if (url.contains("?") && !TextUtils.isEmpty(paramsStr)) {
                realUrl = new URL(url + "&" + paramsStr);
            }
            else if (!TextUtils.isEmpty(paramsStr)) {
                realUrl = new URL(url + "?" + paramsStr);
            }
            else {
                realUrl = new URL(url);
            }

            // 打开和URL之间的连接
            connection = (HttpURLConnection) realUrl.openConnection();
            // Headers must be set before connect(), because request properties cannot change once
            // the connection is open.
            if (header != null) {
                for (Map.Entry<String, Object> p : header.entrySet()) {
                    // Each header value is sent as its toString() text.
                    connection.setRequestProperty(p.getKey(), p.getValue().toString());
                }
            }
            // 请求方式
            connection.setRequestMethod("GET");
            // 发送请求
            connection.connect();
            // 读取URL的响应
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                result = readString(is);
            }
        } catch (Exception e) {
            // Failures are printed rather than rethrown, so the caller just receives null.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, closing the response stream and releasing the
            // connection.
            try {
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 拼接参数
     */
    public static String buildQuery(Map<String, Object> param) {
        StringBuffer b = new StringBuffer();
        // A null or empty map gives "", which callers treat as "no parameters".
        if (param == null || param.isEmpty()) {
            return "";
        }
        for (String key : param.keySet()) {
            // Every value must be a String; any other type throws ClassCastException, which the
            // request methods catch and turn into null.
            String value = (String) param.get(key);
            // An '&' goes before every pair but the first: {a=1, b=2} gives "a=1&b=2", in the
            // map's iteration order.
            if (b.length() >= 1) {
                b.append("&");
            }
            b.append(key).append("=").append(value);
        }
        return b.toString();
    }

    /**
     * 读取输入流的全部字节，失败时返回null
     */
    public static byte[] readBytes(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read() returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int l = 0;
            while ((l = is.read(buf)) != -1) {
                baos.write(buf, 0, l);
            }
            baos.close();
            // Closes the caller's stream as well, so the stream is finished once this returns.
            is.close();
            return baos.toByteArray();
        } catch (Exception e) {
            Log.e("HttpUtil", e.toString());
            // Returns null on any read error, after logging it under the "HttpUtil" tag.
            return null;
        }
    }

    public static byte[] postBytes(String httpurl, byte[] postBody, Map<String, Object> header) {
        byte[] result = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            //构造一个URL对象
            URL url = new URL(httpurl);
            //使用HttpURLConnection打开连接
            connection = (HttpURLConnection) url.openConnection();
            // Output must be enabled before getOutputStream() can be used to send the body.
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            if (header != null) {
                for (Map.Entry<String, Object> p : header.entrySet()) {
                    connection.setRequestProperty(p.getKey(), p.getValue().toString());
                }
            }
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            // The body is fully written and closed before getResponseCode() reads the reply.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(postBody);
            out.flush();
            out.close();

            // Only exactly 200 is read; other statuses, including other 2xx codes, leave the
            // result null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                result = readBytes(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static String readString(InputStream is) {
        byte[] bytes = readBytes(is);
        if (bytes != null) {
            // Decodes the bytes with the platform's default charset.
            return new String(bytes);
        }
        // Null means readBytes failed.
        return null;
    }

    /**
     * 向指定 URL 发送POST方法的请求
     *
     * @param url   发送请求的 URL
     * @param param 请求参数
     * @return URL 所代表远程资源的响应结果
     */
    public static String postForm(String url, Map<String, Object> param) {
        // Delegates with no extra request headers.
        return postForm(url, param, null);
    }

    /**
     * 向指定 URL 发送POST方法的请求
     *
     * @param url    发送请求的 URL
     * @param param  请求参数
     * @param header 请求头
     * @return URL 所代表远程资源的响应结果
     */
    public static String postForm(String url, Map<String, Object> param, Map<String, Object> header) {
        String result = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            String paramsStr = buildQuery(param);
            // The form body is the same key=value&... string buildQuery makes for GET, encoded
            // with the default charset.
            byte[] postBody = paramsStr.getBytes();
            //构造一个URL对象
            URL u = new URL(url);
            //使用HttpURLConnection打开连接
            connection = (HttpURLConnection) u.openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            if (header != null) {
                for (Map.Entry<String, Object> p : header.entrySet()) {
                    connection.setRequestProperty(p.getKey(), p.getValue().toString());
                }
            }
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // Writes the whole encoded form in one call; an empty map sends an empty body.
            out.write(postBody);
            out.flush();
            out.close();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                result = readString(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

}
