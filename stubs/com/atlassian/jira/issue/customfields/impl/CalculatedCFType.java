// Stand-in for the host's base of calculated custom field types: the calls the host makes on one.
package com.atlassian.jira.issue.customfields.impl;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;

public abstract class CalculatedCFType {
	public abstract Object getValueFromIssue(CustomField field, Issue issue);

	public abstract String getStringFromSingularObject(Object value);

	public abstract Object getSingularObjectFromString(String string) throws FieldValidationException;
}
