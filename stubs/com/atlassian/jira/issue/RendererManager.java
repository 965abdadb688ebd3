// Stand-in for the host's renderers: every renderer shows the text as plain text in HTML.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.renderer.IssueRenderContext;

import org.apache.commons.lang.StringEscapeUtils;

public class RendererManager {
	public String getRenderedContent(String rendererType, String text, IssueRenderContext context) {
		return StringEscapeUtils.escapeHtml(text);
	}
}
