/*
 * Writes an object as JSON text by reflection. encode quotes strings, prints other java.lang
 * values by toString, and turns any other object into a JSON object of its non-null getter
 * results. encodeMap writes those pairs, sending maps to nested objects, lists and sets to arrays,
 * and every other value back through encode, so nesting recurses.
 */
package com.quavivel.proto.codec;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JsonEncoder {

    public final String encode(Object obj) throws Exception {
        String result = null;
        if (obj == null) {
            result = "null";
        } else {
            String objType = obj.getClass().getName();
            if (obj instanceof String) {
                // Double quotes are escaped with a backslash, and the rest of the text is copied
                // unchanged.
                result = String.format("\"%s\"", obj.toString().replace("\"", "\\\""));
            } else if (objType.startsWith("java.lang.")) {
                // Numbers and booleans print bare, e.g. Integer 5 as 5 and Boolean true as true.
                result = String.format("%s", obj.toString());
            } else {
                Class clazz = obj.getClass();
                StringBuffer jsonContent = new StringBuffer();
                Map objMap = new HashMap();
                for (Method m : clazz.getMethods()) {
                    String mn = m.getName();
                    if (!mn.startsWith("get") && !mn.startsWith("is")) {
                        continue;
                    }

                    // Modifiers must be exactly public, which also skips Object.getClass, declared
                    // public final native, so no class member appears in the output.
                    if (m.getModifiers() != Modifier.PUBLIC) {
                        continue;
                    }

                    Class[] argClazzs = m.getParameterTypes();
                    if (argClazzs == null || argClazzs.length == 0) {
                        // The key is the name after the get or is prefix with its first ASCII
                        // letter lowered: getName and isActive give name and active.
                        int i = 3;
                        if (!mn.startsWith("get")) {
                            i = 2;
                        }

                        char fc = (char) (mn.charAt(i) + 32);
                        String jsonKey = new StringBuffer().append(fc).append(mn.substring(i + 1)).toString();
                        Object jsonVal = m.invoke(obj);
                        // Null results are dropped, so their keys are absent and encodeMap never
                        // meets a null value from here.
                        if (jsonVal != null) {
                            objMap.put(jsonKey, jsonVal);
                        }
                    }
                }

                jsonContent.append(String.format("{%s}", encodeMap(objMap)));
                result = jsonContent.toString();
            }
        }

        return result;
    }

    private String encodeMap(Map objMap) throws Exception {
        StringBuffer jsonContent = new StringBuffer();
        boolean isFirst = true;
        // Keys come out in HashMap iteration order, which is not fixed.
        for (Object jsonKeyObj : objMap.keySet()) {
            String jsonKey = jsonKeyObj.toString();
            Object jsonValObj = objMap.get(jsonKeyObj);
            String jsonValObjClazzName = jsonValObj.getClass().getName();
            if (isFirst) {
                isFirst = false;
            } else {
                jsonContent.append(",");
            }

            // Nested map keys are written with toString, and their values go through encodeMap
            // again.
            if (jsonValObj instanceof Map) {
                Map valObjMap = (Map) jsonValObj;
                jsonContent.append(String.format("\"%s\":{%s}", jsonKey, encodeMap(valObjMap)));
            } else if (jsonValObj instanceof List) {
                List objList = (List) jsonValObj;
                jsonContent.append(String.format("\"%s\":[", jsonKey));
                boolean isFirstItem = true;
                for (Object jsonObj : objList) {
                    if (isFirstItem) {
                        isFirstItem = false;
                    } else {
                        jsonContent.append(",");
                    }
                    jsonContent.append(encode(jsonObj));
                }
                jsonContent.append("]");
            } else if (jsonValObj instanceof Set) {
                Set objList = (Set) jsonValObj;
                jsonContent.append(String.format("\"%s\":[", jsonKey));
                boolean isFirstItem = true;
                for (Object jsonObj : objList) {
                    if (isFirstItem) {
                        isFirstItem = false;
                    } else {
                        jsonContent.append(",");
                    }
                    jsonContent.append(encode(jsonObj));
                }
                jsonContent.append("]");
            } else {
                jsonContent.append(String.format("\"%s\":%s", jsonKey, encode(jsonValObj)));
            }
        }
        return jsonContent.toString();
    }
}
