// Stand-in for the B4A runtime's JSONParser/JSONGenerator on android's org.json, written from this app's callers.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    /** Parses the text as one object (org.json accepts unquoted keys such as {ShopListInfo:[...]}). */
    public Map NextObject() throws JSONException {
        Map map = new Map();
        map.setObject((Map.MyMap) toJava(new JSONObject(text)));
        return map;
    }

    // Objects become Map.MyMap, arrays java.util.List; other values stay as org.json gives them.
    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map.MyMap map = new Map.MyMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            java.util.List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value;
    }

    /** Writes a Map or a List as JSON text. */
    public static class JSONGenerator {
        private Object json;

        public void Initialize(Map map) throws JSONException {
            json = toJson(map.getObject());
        }

        public void Initialize2(List list) throws JSONException {
            json = toJson(list.getObject());
        }

        public String ToString() {
            return json.toString();
        }

        private static Object toJson(Object value) throws JSONException {
            if (value instanceof java.util.Map) {
                JSONObject object = new JSONObject();
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                }
                return object;
            }
            if (value instanceof java.util.List) {
                JSONArray array = new JSONArray();
                for (Object item : (java.util.List<?>) value) {
                    array.put(toJson(item));
                }
                return array;
            }
            return value == null ? JSONObject.NULL : value;
        }
    }
}
