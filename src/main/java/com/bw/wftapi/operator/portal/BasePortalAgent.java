/*
 * Shared base for portal agents that tests whether a page reports a successful login.
 */
package com.bw.wftapi.operator.portal;

import com.bw.wftapi.operator.PortalAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基础Portal代理
 */
public abstract class BasePortalAgent implements PortalAgent {

	protected static boolean isLoginSuccess(String responseHtml) {
		boolean flag = false;
		if (responseHtml != null) {
			try {
				// Without DOTALL, the tags and the body text must sit on one line, and group 2
				// must start with a word character; "<body>Success</body>" gives group 2 "Success"
				// and therefore true.
				Pattern bodyPattern = Pattern.compile(".*(<BODY>|&lt;BODY&gt;)(\\w.*)(</BODY>|&lt;/BODY&gt;).*",
						Pattern.CASE_INSENSITIVE);
				Matcher bodyMatcher = bodyPattern.matcher(responseHtml);
				if (bodyMatcher.find()) {
					if ("Success".equalsIgnoreCase(bodyMatcher.group(2))) {
						flag = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
}
