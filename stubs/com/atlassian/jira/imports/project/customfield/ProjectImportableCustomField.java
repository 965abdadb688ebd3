// Stand-in for the host's mark of a custom field type whose values a project import carries over.
package com.atlassian.jira.imports.project.customfield;

public interface ProjectImportableCustomField {
	ProjectCustomFieldImporter getProjectImporter();
}
