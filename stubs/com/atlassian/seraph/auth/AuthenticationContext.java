// Stand-in for the host's authentication context: the logged-in user, null when nobody is.
package com.atlassian.seraph.auth;

import java.security.Principal;

public class AuthenticationContext {
	private Principal user;

	public Principal getUser() {
		return user;
	}

	public void setUser(Principal user) {
		this.user = user;
	}
}
