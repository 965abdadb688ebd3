package com.fentetix.jira.plugins.customfields;

import com.atlassian.jira.imports.project.customfield.NoTransformationCustomFieldImporter;
import com.atlassian.jira.imports.project.customfield.ProjectCustomFieldImporter;
import com.atlassian.jira.imports.project.customfield.ProjectImportableCustomField;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.comments.CommentManager;
import com.atlassian.jira.issue.comments.CommentPermissionManager;
import com.atlassian.jira.issue.customfields.impl.CalculatedCFType;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.customfields.persistence.PersistenceFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.renderer.IssueRenderContext;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.EasyList;
import com.atlassian.seraph.auth.AuthenticationContext;
import com.opensymphony.user.EntityNotFoundException;
import com.opensymphony.user.User;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Calculated field whose value is a preview of the issue's last comment. Each read also saves that
 * preview as the field's stored value.
 */
public class LastCommentCFT extends CalculatedCFType implements ProjectImportableCustomField {
	private static final Logger log = Logger.getLogger(LastCommentCFT.class);
	/**
	 * Values are both read and written with this type, so the two calls always find the same
	 * stored values.
	 */
	protected static final PersistenceFieldType PERSISTENCE_TYPE = PersistenceFieldType.TYPE_UNLIMITED_TEXT;
	private final CommentManager commentManager;
	protected final CustomFieldValuePersister customFieldValuePersister;
	protected final RendererManager rendererManager;
	private final CommentPermissionManager commentPermissionManager;
	private final UserManager userManager;
	private final AuthenticationContext authenticationContext;

	/**
	 * This is the constructor that is used to utilize our new LastCommentCFT
	 * plugin
	 * 
	 * @param commentManager
	 *            is the component that allows access to comments
	 * @param customFieldValuePersister
	 *            is the component that allows us to add values to the
	 *            custom field
	 * @param rendererManager
	 *            is the component that allows us to access wiki
	 *            renderers
	 * @param commentPermissionManager
	 *            is the component that allows us to access permissions
	 * @param userManager
	 *            is used to look up the current user
	 * @param authenticationContext
	 *            provides the currently authenticated user
	 */
	public LastCommentCFT(CommentManager commentManager, CustomFieldValuePersister customFieldValuePersister, RendererManager rendererManager, CommentPermissionManager commentPermissionManager, UserManager userManager, AuthenticationContext authenticationContext) {
		this.commentManager = commentManager;
		this.customFieldValuePersister = customFieldValuePersister;
		this.rendererManager = rendererManager;
		this.commentPermissionManager = commentPermissionManager;
		this.userManager = userManager;
		this.authenticationContext = authenticationContext;
	}

	/**
	 * Creates the DAO used to read the last comment of an issue
	 * 
	 * @param commentManager
	 * @return the DAO
	 */
	protected LastCommentDAO getLastCommentDAO(CommentManager commentManager) {
		return new LastCommentDAO(commentManager);
	}

	/**
	 * The stored and displayed value is the comment text itself, so both conversions pass the
	 * string through.
	 */
	public String getStringFromSingularObject(Object singularObject) {
		return singularObject.toString();
	}

	public Object getSingularObjectFromString(String string) throws FieldValidationException {
		return string;
	}

	/**
	 * Gets the current user
	 * 
	 * @throws EntityNotFoundException
	 */
	protected User getCurrentUser() throws EntityNotFoundException {
		// Looks the user up by the string form of the authenticated user.
		return authenticationContext.getUser() == null ? null : userManager.getUser(authenticationContext.getUser().toString());
	}

	/**
	 * Gets the preview of the last comment if the user may see it
	 * 
	 * @param issue
	 * @param user
	 * @return the comment preview, or null
	 */
	protected String getComment(Issue issue, User user) {
		LastCommentDAO lastCommentDAO = getLastCommentDAO(commentManager);
		return lastCommentDAO.getLastComment(issue, user, commentPermissionManager);
	}

	/**
	 * This method is used to abstract away some of the details of extracting
	 * the information for the custom field
	 * 
	 * @param field
	 * @param issue
	 * @return the rendered last comment, or null
	 */
	public Object getValueFromIssue(CustomField field, Issue issue) {
		IssueRenderContext issueRenderContext = new IssueRenderContext(issue);
		issueRenderContext.addParam("foo", "bar");

		User user = null;
		try {
			user = getCurrentUser();
		} catch (EntityNotFoundException ex) {
			log.error("Cannot retreive user with call 'getCurrentUser()'");
			throw new RuntimeException(ex);
		}
		String dbValue = retrieveDatabaseValue(field, issue);
		String lastComment = getComment(issue, user);
		// With no comment, or one this user may not browse, the stored value is left as it is.
		if (lastComment == null) {
			return null;
		}
		// Writes only when the preview has changed, so repeated views of the same issue cause
		// no database update.
		if ((dbValue == null) || !dbValue.equals(lastComment)) {
			storeDatabaseValue(field, issue, lastComment);
		}

		// Rendering happens after storing, so the database keeps the plain preview rather than
		// rendered markup.
		lastComment = rendererManager.getRenderedContent("basic-text", lastComment, issueRenderContext);
		return lastComment;

	}

	public ProjectCustomFieldImporter getProjectImporter() {
		// Stored values are plain text, so they are imported without any change.
		return new NoTransformationCustomFieldImporter();
	}

	/**
	 * Get the value from the database
	 * 
	 * @param field
	 * @param issue
	 * @return the stored value, or null
	 */
	protected String retrieveDatabaseValue(CustomField field, Issue issue) {
		final String value;
		final List values = customFieldValuePersister.getValues(field, issue.getId(), PERSISTENCE_TYPE);
		if (values.isEmpty()) {
			value = null;
		} else if (values.size() > 1) {
			log.error("More than one value stored for custom field id'" + field.getId() + "'.  Values " + values);
			value = null;
		} else {
			value = (String) values.get(0);
		}
		return value;
	}

	/**
	 * Store the value in the database
	 * 
	 * @param field
	 * @param issue
	 * @param fieldValue
	 */
	protected void storeDatabaseValue(CustomField field, Issue issue, String fieldValue) {

		customFieldValuePersister.updateValues(field, issue.getId(), PERSISTENCE_TYPE, EasyList.build(fieldValue));

	}

}
