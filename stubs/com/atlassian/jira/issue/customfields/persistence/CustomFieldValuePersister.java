// Stand-in for the host's custom field value store: values in memory by field, issue and type.
package com.atlassian.jira.issue.customfields.persistence;

import com.atlassian.jira.issue.fields.CustomField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFieldValuePersister {
	private final Map<List<Object>, List> values = new HashMap<List<Object>, List>();

	public List getValues(CustomField field, Long issueId, PersistenceFieldType type) {
		List stored = values.get(Arrays.asList(field.getId(), issueId, type));
		return stored == null ? new ArrayList() : stored;
	}

	public void updateValues(CustomField field, Long issueId, PersistenceFieldType type, List newValues) {
		values.put(Arrays.<Object>asList(field.getId(), issueId, type), new ArrayList(newValues));
	}
}
