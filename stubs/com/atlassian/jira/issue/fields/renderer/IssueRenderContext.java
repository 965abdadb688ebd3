// Stand-in for the host's render context: the stand-in renderer reads nothing from it.
package com.atlassian.jira.issue.fields.renderer;

import com.atlassian.jira.issue.Issue;

public class IssueRenderContext {
	public IssueRenderContext(Issue issue) {
	}

	public void addParam(String key, Object value) {
	}
}
