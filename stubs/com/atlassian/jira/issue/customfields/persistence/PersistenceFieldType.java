// Stand-in for the host's kinds of stored custom field value.
package com.atlassian.jira.issue.customfields.persistence;

public enum PersistenceFieldType {
	TYPE_UNLIMITED_TEXT
}
