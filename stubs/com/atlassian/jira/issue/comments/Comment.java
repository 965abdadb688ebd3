// Stand-in for the host's comment: its body and the group that may see it (null for everyone).
package com.atlassian.jira.issue.comments;

public class Comment {
	private final String body;
	private final String groupLevel;

	public Comment(String body, String groupLevel) {
		this.body = body;
		this.groupLevel = groupLevel;
	}

	public String getBody() {
		return body;
	}

	public String getGroupLevel() {
		return groupLevel;
	}
}
