/*
 * Sends blocking HTTP requests with Apache HttpClient and returns the response body as a String,
 * or null when a caught exception occurs. The two getResForPost overloads append a trimmed action
 * path to CON_URL and post either form fields or a JSON object. getResForGet takes a full URL and
 * appends encoded query pairs to it. Each call builds its own DefaultHttpClient and shuts its
 * connection manager down in finally, so no connection is reused between calls.
 */
package cn.peldalio.yuxianbao.net;

import cn.peldalio.yuxianbao.util.DebugUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpRequest {
	
	// 远程连接地址
	private static final String CON_URL = "http://api.insurer.example/mobileapi/";
	
	/**
	 * Each map in getResForGet's paramsList must use these keys for the parameter name and value.
	 */
	private static final String PARAM_KEY = "paramKey";
	private static final String PARAM_VALUE = "paramValue";
	
	/**
	 * 使用post方式请求服务器获取json数据，以List方式传递参数
	 * 
	 * @param methodUrl
	 *            action路径
	 * @param params
	 *            封装请求数据
	 */

	public static String getResForPost(String methodUrl,
			List<NameValuePair> params) {
		// Stays null if any caught exception occurs, so callers get null instead of an exception.
		// Otherwise the body is returned whatever the HTTP status is.
		String retSrc = null;
		HttpClient client = new DefaultHttpClient();
		try {
			DebugUtil.i("Url=","<"+CON_URL+methodUrl+">");
			DebugUtil.i("Params=","<"+params.toString()+">");
			// Only the path is trimmed, not CON_URL, so the URL logged above shows the path
			// untrimmed.
			HttpPost request = new HttpPost(CON_URL + methodUrl.trim());
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					params, "UTF-8");
			request.setEntity(urlEncodedFormEntity);
			HttpResponse httpresponse = client.execute(request);
			HttpEntity entity = httpresponse.getEntity();
			retSrc = EntityUtils.toString(entity);
			DebugUtil.i("UrlRequest=",retSrc);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return retSrc;
	}

	
	public static String getResForPost(String methodUrl,JSONObject param) {
		String retSrc = null;
		HttpClient client = new DefaultHttpClient();
		try {
			DebugUtil.i("Url=","<"+CON_URL+methodUrl+">");
			HttpPost request = new HttpPost(CON_URL + methodUrl.trim());
			// The JSON text goes out as a UTF-8 body with content type application/json, not as
			// form fields.
			StringEntity se = new StringEntity(param.toString(), "UTF-8");
			se.setContentType("application/json");
			request.setEntity(se);
			HttpResponse httpResponse = client.execute(request);
			retSrc = EntityUtils.toString(httpResponse.getEntity());
			DebugUtil.i("UrlRequest=",retSrc);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return retSrc;
	}

	public static String getResForGet(String url,
			List<Map<String, String>> paramsList) {
		String retSrc = null;
		HttpClient client = new DefaultHttpClient();
		try {
			String paramsStr = "";
			// Each entry becomes key=value&, with the value written as empty when it is null. For
			// example, key a with value 1 and key b with no value give a=1&b=&.
			if (paramsList != null && paramsList.size() > 0) {
				for (int i = 0; i < paramsList.size(); i++) {
					Map<String, String> map = paramsList.get(i);
					String value = map.get(PARAM_VALUE);
					paramsStr += (URLEncoder.encode(map.get(PARAM_KEY), "UTF-8") + "="
							+ (value == null ? "" : URLEncoder.encode(value, "UTF-8")) + "&");
				}
			}
			// 去掉末尾多余的"&"
			if (!"".equals(paramsStr) && paramsStr.indexOf("&") > 0) {
				// Drops the trailing &, then joins to the URL with ?, or with & when the URL
				// already carries a query. With no params the URL is left unchanged.
				paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
				url = url + (url.contains("?") ? "&" : "?");
			}
			url = url + paramsStr;
			DebugUtil.i("URL", url);
			HttpGet get = new HttpGet(url);
			HttpResponse httpResponse = client.execute(get);
			// Any status other than 200 leaves the result null, whereas the POST methods return
			// the body for every status.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				retSrc = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				DebugUtil.i("UrlRequest=",retSrc);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return retSrc;
	}
}
