// Stand-in for the host's list helper.
package com.atlassian.jira.util;

import java.util.ArrayList;
import java.util.List;

public class EasyList {
	public static List build(Object element) {
		List list = new ArrayList();
		list.add(element);
		return list;
	}
}
