// Stand-in for the host loading the plug-in, and the start of this project: run with USER COMMENT...
package com.atlassian.jira;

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

import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.w3c.dom.Element;

public class StandInHost {
	public static Element fieldTypeModule() throws Exception {
		return (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(StandInHost.class.getResourceAsStream("/atlassian-plugin.xml"))
				.getElementsByTagName("customfield-type").item(0);
	}

	public static void main(String[] args) throws Exception {
		Element module = fieldTypeModule();
		String view = ((Element) module.getElementsByTagName("resource").item(0)).getAttribute("location");
		CommentManager comments = new CommentManager();
		CustomFieldValuePersister persister = new CustomFieldValuePersister();
		UserManager users = new UserManager();
		AuthenticationContext authentication = new AuthenticationContext();
		// The first public constructor gets these six arguments by position, so the field type's
		// constructor must take them in this order, whereas the host resolves constructor
		// dependencies by type through its container.
		CalculatedCFType fieldType = (CalculatedCFType) Class.forName(module.getAttribute("class")).getConstructors()[0]
				.newInstance(comments, persister, new RendererManager(), new CommentPermissionManager(), users, authentication);

		authentication.setUser(users.createUser(args[0]));
		Issue issue = new Issue(1L);
		for (int i = 1; i < args.length; i++) {
			comments.create(issue, args[i], null);
		}
		CustomField field = new CustomField("customfield_10000");
		VelocityContext context = new VelocityContext();
		context.put("value", fieldType.getValueFromIssue(field, issue));
		VelocityEngine velocity = new VelocityEngine();
		velocity.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
		StringWriter html = new StringWriter();
		velocity.evaluate(context, html, view, new InputStreamReader(StandInHost.class.getResourceAsStream("/" + view)));
		System.out.println("View:     " + html.toString().trim());

		List stored = persister.getValues(field, issue.getId(), PersistenceFieldType.TYPE_UNLIMITED_TEXT);
		String value = stored.isEmpty() ? null : (String) stored.get(0);
		System.out.println("Stored:   " + value);
		System.out.println("Imported: " + ((ProjectImportableCustomField) fieldType).getProjectImporter().mapImportValue(value));
	}
}
