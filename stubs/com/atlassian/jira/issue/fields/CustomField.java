// Stand-in for the host's custom field: only its id.
package com.atlassian.jira.issue.fields;

public class CustomField {
	private final String id;

	public CustomField(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
