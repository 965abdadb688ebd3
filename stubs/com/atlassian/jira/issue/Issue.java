// Stand-in for the host's issue: only its id.
package com.atlassian.jira.issue;

public class Issue {
	private final Long id;

	public Issue(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}
}
