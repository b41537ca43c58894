/*
 * Parses a URL's query with QueryStringDecoder and checks the map from names to value lists:
 * escapes are decoded, a repeated name keeps each of its values in order, and a name with nothing
 * after '=' maps to one empty string.
 */
package com.norlatro.zhimaiquan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The session data a third-party login page hands back in its URL. */
public class QueryStringDecoderTest {

	@Test
	public void parametersAreDecodedAndKeepEveryValue() {
		Map<String, List<String>> params = new QueryStringDecoder(URI.create(
				"http://passport.jobnet.example/thirdLongFail?sessionKey=a%2Bb&msg=%E7%99%BB%E5%BD%95+%E5%A4%B1%E8%B4%A5&status=0&status=1&empty="))
				.parameters();
		// "%2B" decodes to a literal '+', while the bare '+' inside msg becomes a space.
		assertEquals(Arrays.asList("a+b"), params.get("sessionKey"));
		assertEquals(Arrays.asList("登录 失败"), params.get("msg"));
		assertEquals(Arrays.asList("0", "1"), params.get("status"));
		assertEquals(Arrays.asList(""), params.get("empty"));
	}
}
