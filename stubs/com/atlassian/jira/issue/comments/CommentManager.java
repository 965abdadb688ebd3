// Stand-in for the host's comment manager: each issue's comments in memory, oldest first.
package com.atlassian.jira.issue.comments;

import com.atlassian.jira.issue.Issue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentManager {
	private final Map<Long, List<Comment>> comments = new HashMap<Long, List<Comment>>();

	public List<Comment> getComments(Issue issue) {
		if (!comments.containsKey(issue.getId())) {
			comments.put(issue.getId(), new ArrayList<Comment>());
		}
		return comments.get(issue.getId());
	}

	public void create(Issue issue, String body, String groupLevel) {
		getComments(issue).add(new Comment(body, groupLevel));
	}
}
