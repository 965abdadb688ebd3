// Stand-in for the host's mapping of a custom field value during a project import.
package com.atlassian.jira.imports.project.customfield;

public interface ProjectCustomFieldImporter {
	String mapImportValue(String value);
}
