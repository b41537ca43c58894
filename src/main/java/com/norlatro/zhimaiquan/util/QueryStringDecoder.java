package com.norlatro.zhimaiquan.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits the query string of a URI into its decoded (UTF-8) parameters.
 */
public class QueryStringDecoder {
	private final URI uri;

	public QueryStringDecoder(URI uri) {
		this.uri = uri;
	}

	/**
	 * Each name with its values in order: "?a=1&b=&a=2" gives {a=[1, 2], b=[""]}; empty when
	 * there is no query.
	 */
	public Map<String, List<String>> parameters() {
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		String query = uri.getRawQuery();
		if (query == null) {
			return params;
		}
		for (String part : query.split("&")) {
			if (part.length() == 0) {
				continue;
			}
			int eq = part.indexOf('=');
			String name = decode(eq < 0 ? part : part.substring(0, eq));
			String value = eq < 0 ? "" : decode(part.substring(eq + 1));
			List<String> values = params.get(name);
			if (values == null) {
				values = new ArrayList<String>();
				params.put(name, values);
			}
			values.add(value);
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
