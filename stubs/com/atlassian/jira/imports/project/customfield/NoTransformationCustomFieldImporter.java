// Stand-in for the host's importer that carries a value over unchanged.
package com.atlassian.jira.imports.project.customfield;

public class NoTransformationCustomFieldImporter implements ProjectCustomFieldImporter {
	public String mapImportValue(String value) {
		return value;
	}
}
