// Stand-in for the host's error for a custom field value that is not valid.
package com.atlassian.jira.issue.customfields.impl;

public class FieldValidationException extends Exception {
}
