/*
 * Turns JSON response text into beans, bean lists and flat maps, with Gson for beans and lists and
 * org.json for maps. Each public extractor validates its input, walks a key path with
 * getStringByKeyFromJson, and hands the re-serialized subtree to a private mapper. The
 * ForResponseBody variants put "datas" in front of that path. Subclass methods that read "datas"
 * call verifyResponsHeader on the same text first.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.receiver.ReLoginReceiver;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.JsonValidator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonParser {
	
	public JsonValidator mJsonValidator;
	public Gson mGson;

	public BaseJsonParser() {
		mJsonValidator = new JsonValidator();
		mGson = new Gson();
	}
	
	/**
	 * Descends one object level per key and returns that subtree as Gson JSON text; with no keys,
	 * or a first key of "", the whole document comes back. Keys "datas","member" on
	 * {"datas":{"member":{"id":1}}} give {"id":1}. Every exception is caught here, so a failed
	 * validation, a missing key or a step into a non-object yields null.
	 */
	public String getStringByKeyFromJson(String dataJson,String... keyNames){
		String dataJsonStr = null;
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return dataJsonStr;
		}
		try {
			JsonParser mJsonParser = new JsonParser();// 创建解析器
			JsonElement mJsonElement = mJsonParser.parse(dataJson);
			if(keyNames != null && keyNames.length > 0 && !keyNames[0].equals("")){
				for(String keyname : keyNames){
					mJsonElement = mJsonElement.getAsJsonObject().get(keyname);
					DebugUtil.i("keyNamesJson=", ((mJsonElement != null) ? mJsonElement.toString() : "null"));
				}
			}
			DebugUtil.i("JsonElement=", mJsonElement.toString());
			dataJsonStr=mJsonElement.toString();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return dataJsonStr;
	}
	/**
	 * @param dataJson
	 * @return Java JavaBean 得到Java对象
	 */
	private <T> T getBeanFromJson(String dataJson,Class beanClass) {
		// The cast to T is unchecked, so a wrong target type fails only at the caller's own cast;
		// only JsonSyntaxException is caught and turned into null.
		T javaBean=null;
		
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return javaBean;
		}
		try {
			javaBean = (T) mGson.fromJson(dataJson, beanClass);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return javaBean;
	}
	
	public <T> T getBeanByKeyFromJson(String dataJson,Class beanClass,String... keyNames) {
		T resJavaBean=null;
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return resJavaBean;
		}
		String dataJsonStr=getStringByKeyFromJson(dataJson,keyNames);
		resJavaBean=getBeanFromJson(dataJsonStr,beanClass);
		return resJavaBean;
	}
	
	public <T> T getBeanByKeyFromJsonForResponseBody(String dataJson,Class beanClass,String... keyNames) {
		// Keys are read inside "datas": for {"status":0,"datas":{"member":{...}}} the key "member"
		// selects the member object, and no keys select all of datas.
		String datJsonStr=getStringByKeyFromJson(dataJson,"datas");
		return getBeanByKeyFromJson(datJsonStr,beanClass,keyNames);
	}
	
	private <T> ArrayList<T> getBeanListFromJson(String dataJson,Class beanClass) {
		ArrayList<T> resBeans=null;
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return resBeans;
		}
		try {
			// An empty JSON array gives an empty list, not null; a non-array value gives null.
			resBeans = new ArrayList<T>();
			
			JsonParser mJsonParser = new JsonParser();// 创建解析器
			 // Malformed text, or an element Gson cannot map, throws JsonSyntaxException; it is
			 // caught below, so the partly filled list is dropped.
			 JsonArray mJsonArray = mJsonParser.parse(dataJson)
					 .getAsJsonArray();
			if (mJsonArray != null) {
				for (int i = 0; i < mJsonArray.size(); i++) {
					T bean = (T) mGson.fromJson(
							mJsonArray.get(i),
							beanClass);
					resBeans.add(bean);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			resBeans = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			resBeans = null;
		}
		return resBeans;
	}
	
	/**
	 * Merges the top-level keys of one object, or of every object in an array, into one map of
	 * org.json values. A later key overwrites an earlier one, so [{"a":1},{"a":2,"b":3}] gives
	 * {a=2, b=3}, and an empty array gives an empty map.
	 */
	private Map<String,Object> getBeanMapFromJson(String dataJson) {
		Map<String,Object> resBeans=null;
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return resBeans;
		}
		try {
			resBeans = new HashMap<String,Object>();
			//普通单个json,转JSONArray
			JSONArray jsonArray = null;
			try {
				jsonArray=new JSONArray(dataJson);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure to read an array triggers the wrap, so {"a":1} is retried as
				// [{"a":1}]. If that also fails, or an element is not an object, the JSONException
				// caught below makes the result null.
				dataJson="["+dataJson+"]";
				jsonArray=new JSONArray(dataJson);
			}
			 if (jsonArray != null && jsonArray.length()>0) {  
				 for (int i = 0; i < jsonArray.length(); i++) {
					 JSONObject object=jsonArray.getJSONObject(i);
					 if(object!=null){
						 Iterator iterator=	object.keys();  
						 while (iterator.hasNext()) {
							 String key=(String)iterator.next();
							 Object value=object.get(key);
							 resBeans.put(key, value);
					     }
					 }
				}  
			}  
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			resBeans = null;
		}catch (JSONException e) {
			e.printStackTrace();
			resBeans = null;
		}
		return resBeans;
	}
	
	public <T> ArrayList<T> getBeanListByKeyFromJson(String dataJson,Class<?> beanClass,String... keyNames) {
		ArrayList<T> beans=null;
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return beans;
		}
		String dataJsonStr=getStringByKeyFromJson(dataJson,keyNames);
		
		beans=getBeanListFromJson(dataJsonStr,beanClass);
		return beans;
	}
	
	public Map<String,Object> getBeanMapByKeyFromJson(String dataJson,String... keyNames) {
		Map<String,Object> beans=null;
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return beans;
		}
		String dataJsonStr=getStringByKeyFromJson(dataJson,keyNames);
		beans=getBeanMapFromJson(dataJsonStr);
		return beans;
	}
	
	public <T> ArrayList<T> getBeanListByKeyFromJsonForResponseBody(String dataJson,Class<?> beanClass,String... keyNames) {
		ArrayList<T> beans=null;
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return beans;
		}
		String dataJsonStr=getStringByKeyFromJson(dataJson,"datas");
		beans=getBeanListByKeyFromJson(dataJsonStr,beanClass,keyNames);
		return beans;
	}
	
	public Map<String,Object> getBeanMapByKeyFromJsonForResponseBody(String dataJson,String... keyNames) {
		Map<String,Object> beans=null;
		boolean stateFlag=mJsonValidator.validate(dataJson);
		if(!stateFlag){
			return beans;
		}
		String dataJsonStr=getStringByKeyFromJson(dataJson,"datas");
		beans=getBeanMapByKeyFromJson(dataJsonStr,keyNames);
		return beans;
	}
	
	public BaseResponse getResponsHeader(String dataJson){
		return getBeanFromJson(dataJson,BaseResponse.class);
	}
	
	/**
	 * True only for status 0. Status -6 also calls ReLoginReceiver.execute() and still returns
	 * false; other statuses and an unparseable header return false.
	 */
	public boolean verifyResponsHeader(String dataJson){
		boolean result=false;
		BaseResponse mResult=getResponsHeader(dataJson);
		if(mResult!=null){
			switch (getResponsHeader(dataJson).getStatus()) {
			case 0:
				result=true;
				break;
			case -6:
				ReLoginReceiver.execute();
				break;
			default:
				break;
			}
		}
		return result;
	}

}
