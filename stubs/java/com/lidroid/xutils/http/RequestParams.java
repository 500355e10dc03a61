// Stand-in for xUtils 2.x (com.lidroid.xutils), not served by any registry: a working replacement written from this app's callers.
// A body set whole, or form fields and files sent as multipart/form-data (httpmime).
package com.lidroid.xutils.http;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class RequestParams {
	private HttpEntity bodyEntity;
	private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}

	public HttpEntity getEntity() {
		if (bodyEntity != null || bodyParams.isEmpty()) {
			return bodyEntity;
		}
		// Multipart even without files; xUtils sends text-only fields URL-encoded instead.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
		for (Map.Entry<String, Object> param : bodyParams.entrySet()) {
			if (param.getValue() instanceof File) {
				builder.addBinaryBody(param.getKey(), (File) param.getValue());
			} else {
				builder.addTextBody(param.getKey(), String.valueOf(param.getValue()),
						ContentType.create("text/plain", StandardCharsets.UTF_8));
			}
		}
		return builder.build();
	}
}
