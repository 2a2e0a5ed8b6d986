/*
 * Stand-in for the sino_library framework's ResultObject, which no registry serves: the server's
 * JSON answer {"success": true|false, "data": ...}, read through Gson. On failure "data" holds
 * the error text.
 */
package com.sino.sino_library.framework.Base.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class ResultObject {

	private static final Gson GSON = new Gson();

	private final JsonObject json;

	public ResultObject(String json) {
		this.json = JsonParser.parseString(json).getAsJsonObject();
	}

	/** A failed result whose error text is message, for a request that got no answer. */
	public static ResultObject error(String message) {
		JsonObject json = new JsonObject();
		json.addProperty("success", false);
		json.addProperty("data", message);
		return new ResultObject(json.toString());
	}

	public boolean isSuccess() {
		return json.has("success") && json.get("success").getAsBoolean();
	}

	public String getErrorMessage() {
		JsonElement data = json.get("data");
		return data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
	}

	public Map<String, Object> getDataMap() {
		return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
	}

	public <T> T getBeanWithDataName(String name, Class<T> cls) {
		return GSON.fromJson(json.get(name), cls);
	}

	public <T> List<T> getListBean(String name, Class<T> cls) {
		return GSON.fromJson(json.get(name), TypeToken.getParameterized(List.class, cls).getType());
	}
}
