package cn.peldalio.yuxianbao.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonValidator {

	/** true for the text of one JSON object or array and nothing after it */
	public boolean validate(String input) {
		if (input == null)
			return false;
		try {
			JSONTokener tokener = new JSONTokener(input);
			Object value = tokener.nextValue();
			// nextClean returns 0 only at the end of the text, so trailing whitespace passes and
			// any other trailing character fails. A bare string or number is rejected.
			return (value instanceof JSONObject || value instanceof JSONArray) && tokener.nextClean() == 0;
		} catch (JSONException e) {
			return false;
		}
	}
}
