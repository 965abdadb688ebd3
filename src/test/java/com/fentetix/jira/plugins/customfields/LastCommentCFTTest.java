package com.fentetix.jira.plugins.customfields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.atlassian.jira.StandInHost;
import com.atlassian.jira.imports.project.customfield.ProjectImportableCustomField;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.comments.CommentManager;
import com.atlassian.jira.issue.comments.CommentPermissionManager;
import com.atlassian.jira.issue.customfields.impl.CalculatedCFType;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.customfields.persistence.PersistenceFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.seraph.auth.AuthenticationContext;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;

public class LastCommentCFTTest {
	private final CommentManager comments = new CommentManager();
	private final CommentPermissionManager permissions = new CommentPermissionManager();
	private final UserManager users = new UserManager();
	private final AuthenticationContext authentication = new AuthenticationContext();
	private int writes;
	private final CustomFieldValuePersister persister = new CustomFieldValuePersister() {
		public void updateValues(CustomField field, Long issueId, PersistenceFieldType type, List values) {
			writes++;
			super.updateValues(field, issueId, type, values);
		}
	};
	private final CalculatedCFType cft = new LastCommentCFT(comments, persister, new RendererManager(), permissions, users, authentication);
	private final CustomField field = new CustomField("customfield_1");
	private final Issue issue = new Issue(1L);

	/**
	 * fred comes from the same user manager the field type holds, so its lookup of the current
	 * user succeeds.
	 */
	public LastCommentCFTTest() {
		authentication.setUser(users.createUser("fred"));
	}

	/**
	 * Adds a comment open to everyone, which becomes the last one, then reads the field.
	 */
	private Object valueWithLastComment(String body) {
		comments.create(issue, body, null);
		return cft.getValueFromIssue(field, issue);
	}

	private List stored() {
		return persister.getValues(field, 1L, PersistenceFieldType.TYPE_UNLIMITED_TEXT);
	}

	@Test
	public void valueIsLastCommentRendered() {
		comments.create(issue, "First.", null);
		assertEquals("Use &lt;b&gt; this", valueWithLastComment("Use <b>\nthis"));
	}

	@Test
	public void readStoresPlainPreview() {
		valueWithLastComment("a <b>");
		// What is stored is the unescaped preview, unlike the rendered value.
		assertEquals(Arrays.asList("a <b>"), stored());
	}

	@Test
	public void storedStringConvertsBothWays() throws Exception {
		assertEquals("x", cft.getStringFromSingularObject(cft.getSingularObjectFromString("x")));
	}

	@Test
	public void importKeepsValue() {
		assertEquals("x", ((ProjectImportableCustomField) cft).getProjectImporter().mapImportValue("x"));
	}

	@Test
	public void previewIsOneLineAndCutLongTextBySentence() {
		// Ends are trimmed and each of \r, \f and \n turns into one space, so \f\n gives two.
		assertEquals("a b  c", valueWithLastComment(" a\rb\f\nc "));
		String exact = "z".repeat(136) + ".  b";
		assertEquals(exact, valueWithLastComment(exact));
		String sentence = "x".repeat(100) + ".";
		// Three 101-character sentences (303 in all) give the first two joined by one space (203),
		// while 140 characters stay whole and text with no sentence end is cut at 256.
		assertEquals(sentence + " " + sentence, valueWithLastComment(sentence.repeat(3)));
		assertEquals("y".repeat(256), valueWithLastComment("y".repeat(300)));
	}

	@Test
	public void storedValueIsWrittenOnlyWhenItDiffers() {
		persister.updateValues(field, 1L, PersistenceFieldType.TYPE_UNLIMITED_TEXT, Arrays.asList("b", "b"));
		assertNull(cft.getValueFromIssue(field, issue));
		assertEquals(Arrays.asList("b", "b"), stored());
		valueWithLastComment("b");
		assertEquals(Arrays.asList("b"), stored());
		cft.getValueFromIssue(field, issue);
		// Two writes: the seeding above and the one read that changed the value; the read with no
		// comments and the repeat read left the store alone.
		assertEquals(2, writes);
	}

	@Test
	public void hiddenLastCommentShowsOnlyToItsGroup() {
		comments.create(issue, "open", null);
		comments.create(issue, "secret", "devs");
		// The hidden last comment gives null rather than the earlier open one.
		assertNull(cft.getValueFromIssue(field, issue));
		permissions.addToGroup("fred", "devs");
		assertEquals("secret", cft.getValueFromIssue(field, issue));
	}

	@Test
	public void unknownUserFailsAndAbsentUserIsReadAsNobody() {
		// ghost exists only in another user manager, so the field type's lookup fails; then no
		// login reads as nobody, who still sees an open comment.
		authentication.setUser(new UserManager().createUser("ghost"));
		try {
			valueWithLastComment("a");
			fail();
		} catch (RuntimeException expected) {
		}
		authentication.setUser(null);
		assertEquals("open", valueWithLastComment("open"));
	}

	@Test
	public void descriptorRegistersFieldTypeAndView() throws Exception {
		Element module = StandInHost.fieldTypeModule();
		assertTrue(CalculatedCFType.class.isAssignableFrom(Class.forName(module.getAttribute("class"))));
		Element view = (Element) module.getElementsByTagName("resource").item(0);
		assertEquals("view", view.getAttribute("name"));
		assertNotNull(getClass().getResource("/" + view.getAttribute("location")));
	}
}
