/*
 * Rebuilds an object graph from JSON text by reflection, driven by the target class rather than by
 * the JSON. decode parses the text into a JSONObject and hands it to decodeValue. decodeValue
 * converts simple values by type name; for other classes it creates an instance and feeds each
 * qualifying setter the JSON member named after it. Collection setters are filled through fillList
 * and fillMap, which call decodeValue again for each element, so nesting recurses until simple
 * values are reached.
 */
package com.quavivel.proto.codec;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonDecoder {


    /**
     * The text must be a JSON object, and decodeValue dispatches on the class name, not on the
     * Class.
     */
    public final Object decode(String jsonContent, Class clazz) throws Exception {
        JSONObject jsonObj = new JSONObject(jsonContent);
        String objType = clazz.getName();
        return decodeValue(jsonObj, objType);
    }

    /**
     * Plain classes give their binary name; parameterised and other types give their toString,
     * e.g. java.util.List<java.lang.String>.
     */
    private static String typeName(Type type) {
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }

    /**
     * Type names are compared lower-cased, so int and java.lang.Integer share a branch. Numbers
     * and booleans are parsed from the value's text, and the text null, which is how a JSON null
     * prints, yields null.
     */
    private Object decodeValue(Object jsonValObj, String finalTypeName) throws Exception {
        Object finalObj = null;
        if (jsonValObj == null) {
        } else {
            final String typeNameLower = finalTypeName.toLowerCase();
            String jsonVal = jsonValObj.toString();
            if (typeNameLower.equals("int") || typeNameLower.equals("java.lang.integer")) {
                finalObj = jsonVal.equalsIgnoreCase("null") ? null : Integer.valueOf(jsonVal);
            } else if (typeNameLower.equals("long") || typeNameLower.equals("java.lang.long")) {
                finalObj = jsonVal.equalsIgnoreCase("null") ? null : Long.valueOf(jsonVal);
            } else if (typeNameLower.equals("float") || typeNameLower.equals("java.lang.float")) {
                finalObj = jsonVal.equalsIgnoreCase("null") ? null : Float.valueOf(jsonVal);
            } else if (typeNameLower.equals("double") || typeNameLower.equals("java.lang.double")) {
                finalObj = jsonVal.equalsIgnoreCase("null") ? null : Double.valueOf(jsonVal);
            } else if (typeNameLower.equals("java.lang.string")) {
                // Returns the value's text as it is, so a JSON null here becomes the string null
                // and a number becomes its digits.
                finalObj = jsonVal;
            } else if (typeNameLower.equals("boolean") || typeNameLower.equals("java.lang.boolean")) {
                finalObj = jsonVal.equalsIgnoreCase("null") ? null : Boolean.valueOf(jsonVal);
            } else if (typeNameLower.startsWith("java.lang.")) {
                throw new IllegalArgumentException("!!!Unsupported java type: " + finalTypeName);
            } else {
                if (!(jsonValObj instanceof JSONObject)) {
                    throw new IllegalArgumentException("!!!Unsupported object type: " + finalTypeName);
                }

                JSONObject jo = (JSONObject) jsonValObj;
                // Needs a public no-argument constructor, or newInstance throws.
                Class<?> finalClazz = Class.forName(finalTypeName);
                finalObj = finalClazz.newInstance();
                for (Method m : finalClazz.getMethods()) {
                    String mn = m.getName();
                    if (!mn.startsWith("set")) {
                        continue;
                    }

                    // Only methods whose modifiers are exactly public pass, so static, final or
                    // synchronized setters are skipped.
                    if (m.getModifiers() != Modifier.PUBLIC) {
                        continue;
                    }

                    Class<?> retType = m.getReturnType();
                    Type[] argClazzs = m.getGenericParameterTypes();

                    if ((retType.equals(Void.class) || retType.equals(void.class)) && argClazzs.length == 1) {
                        Type valType = argClazzs[0];
                        String valTypeName = "";
                        if (valType instanceof Class) {
                            valTypeName = ((Class<?>) valType).getName();
                        } else if (valType instanceof ParameterizedType) {
                            ParameterizedType pt = (ParameterizedType) valType;
                            StringBuffer desc = new StringBuffer();
                            boolean isFirst = true;
                            desc.append("<");
                            for (Type actualTypeArgument : pt.getActualTypeArguments()) {
                                if (isFirst) {
                                    isFirst = false;
                                } else {
                                    desc.append(", ");
                                }
                                desc.append(typeName(actualTypeArgument));
                            }
                            desc.append(">");
                            valTypeName = typeName(pt.getRawType()) + desc.toString();
                        } else {
                            valTypeName = valType.toString();
                        }

                        // element type of a generic parameter; for maps the value type (last argument)
                        int i = valTypeName.indexOf("<");
                        // Tracing the map example: the text between < and > is java.lang.String,
                        // java.lang.Integer, and the part after the last comma, java.lang.Integer,
                        // becomes subTypeName. Without type arguments subTypeName stays null.
                        int end = -1;
                        String subTypeName = null;
                        if (i != -1) {
                            end = valTypeName.indexOf(">", i + 1);
                            if (end != -1) {
                                subTypeName = valTypeName.substring(i + 1, end);
                                if (subTypeName.contains(",")) {
                                    subTypeName = subTypeName.substring(subTypeName.lastIndexOf(",") + 1).trim();
                                }
                            }
                        }

                        // Adding 32 turns an ASCII upper-case letter into lower case, so setName
                        // reads key name and setURL reads uRL, matching the keys JsonEncoder
                        // writes from getName and getURL.
                        char fc = (char) (mn.charAt(3) + 32);
                        String jsonKey = new StringBuffer().append(fc).append(mn.substring(4)).toString();

                        // An absent key leaves the setter uncalled, keeping whatever the
                        // constructor set.
                        if (jo.has(jsonKey)) {
                            String valueTypeNameLower = (i != -1 ? valTypeName.substring(0, i) : valTypeName).toLowerCase();
                            // Branches test the lower-cased raw name, e.g. java.util.map; map is
                            // checked first, and java.util.hashtable does not contain it, so
                            // Hashtable reaches its own branch.
                            if (valueTypeNameLower.contains("map")) {
                                Map map = new HashMap();
                                fillMap(map, jo.getJSONObject(jsonKey), subTypeName);
                                m.invoke(finalObj, map);
                            } else if (valueTypeNameLower.contains("hashtable")) {
                                Map map = new Hashtable();
                                fillMap(map, jo.getJSONObject(jsonKey), subTypeName);
                                m.invoke(finalObj, map);
                            } else if (valueTypeNameLower.contains("list")) {
                                List list = new ArrayList();
                                fillList(list, jo.getJSONArray(jsonKey), subTypeName);
                                m.invoke(finalObj, list);
                            } else if (valueTypeNameLower.contains("vector")) {
                                List list = new Vector();
                                fillList(list, jo.getJSONArray(jsonKey), subTypeName);
                                m.invoke(finalObj, list);
                            } else {
                                Object obj = decodeValue(jo.get(jsonKey), valTypeName);
                                // A null result, such as a JSON null for a number or boolean, is
                                // not passed on, so primitive setters never receive null here.
                                if (obj != null) {
                                    m.invoke(finalObj, obj);
                                }
                            }
                        }
                    }
                }
            }
        }
        return finalObj;
    }

    /**
     * Elements are decoded in array order, and null results are added as null entries.
     */
    private void fillList(List list, JSONArray ja, String eleTypeName) throws Exception {
        for (int i = 0; i < ja.length(); i++) {
            list.add(decodeValue(ja.get(i), eleTypeName));
        }
    }

    /**
     * Each member value is decoded with the map's value type, and keys stay strings. A Hashtable
     * rejects null values, so a member that decodes to null makes put throw.
     */
    private void fillMap(Map map, JSONObject jo, String valTypeName) throws Exception {
        Iterator iterKey = jo.keys();
        while (iterKey.hasNext()) {
            String key = iterKey.next().toString();
            Object val = jo.get(key);
            map.put(key, decodeValue(val, valTypeName));
        }
    }
}
