package com.fentetix.jira.plugins.customfields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.issue.comments.CommentManager;
import com.atlassian.jira.issue.comments.CommentPermissionManager;
import com.opensymphony.user.User;

import java.util.List;

import org.apache.log4j.Logger;

public class LastCommentDAO {
	private static final Logger log = Logger.getLogger(LastCommentDAO.class);
	private final CommentManager commentManager;

	/**
	 * initializes this class
	 * 
	 * @param commentManager
	 */
	public LastCommentDAO(CommentManager commentManager) {
		this.commentManager = commentManager;
	}

	/**
	 * Extract the last comment
	 * 
	 * @param issue
	 * @param user
	 * @param commentPermissionManager
	 * @return the comment preview, or null
	 */
	public String getLastComment(Issue issue, User user, CommentPermissionManager commentPermissionManager) {
		String result = "";
		final List<Comment> comments = commentManager.getComments(issue);

		if (comments.isEmpty()) {
			return null;
		}

		// Takes the final element of the list returned by the manager as the last comment.
		Comment lastComment = comments.get(comments.size() - 1);

		// Only that comment is checked. If it is hidden, null is returned rather than an earlier
		// visible comment.
		if (!commentPermissionManager.hasBrowsePermission(lastComment, user)) {
			return null;
		}

		String body = lastComment.getBody();
		// Keeps the preview on one line. A "\r\n" pair becomes two spaces.
		body = body.replaceAll("\r|\f|\n", " ");
		result = preview(body);
		return result;
	}

	/**
	 * Shortens long text to whole sentences past 140 characters, capped at 256
	 * characters
	 * 
	 * @param string
	 * @return the shortened text
	 */
	private String preview(String string) {
		String result = string;
		String[] sentences = null;
		// Text of 140 characters or fewer is only trimmed. Longer text is rebuilt from the pieces
		// between periods until it passes 140. Every piece gains ". ", so text without a period
		// still ends in one. The result is then cut to 256 characters and trimmed.
		if (result.length() > 140) {
			sentences = result.split("[.]");
			result = "";
			for (String sentence : sentences) {
				result = result + sentence.trim() + ". ";
				if (result.length() > 140) {
					break;
				}
			}
		}
		if (result.length() > 256) {
			return result.substring(0, 256).trim();
		}
		return result.trim();
	}
}
