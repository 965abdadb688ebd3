// Stand-in for the host's comment permissions: a comment with a group shows only to its members.
package com.atlassian.jira.issue.comments;

import com.opensymphony.user.User;

import java.util.HashSet;
import java.util.Set;

public class CommentPermissionManager {
	private final Set<String> memberships = new HashSet<String>();

	public void addToGroup(String userName, String group) {
		memberships.add(userName + "\n" + group);
	}

	public boolean hasBrowsePermission(Comment comment, User user) {
		String group = comment.getGroupLevel();
		return group == null || (user != null && memberships.contains(user.getName() + "\n" + group));
	}
}
