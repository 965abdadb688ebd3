// Stand-in for the host's user manager: users held in memory through osuser.
package com.atlassian.jira.user.util;

import com.opensymphony.user.EntityNotFoundException;
import com.opensymphony.user.ProviderAccessor;
import com.opensymphony.user.User;
import com.opensymphony.user.provider.AccessProvider;
import com.opensymphony.user.provider.CredentialsProvider;
import com.opensymphony.user.provider.ProfileProvider;
import com.opensymphony.user.provider.memory.MemoryCredentialsProvider;

import java.util.HashMap;
import java.util.Map;

public class UserManager implements ProviderAccessor {
	private final Map<String, User> users = new HashMap<String, User>();
	private final MemoryCredentialsProvider credentials = new MemoryCredentialsProvider();

	public User createUser(String name) {
		User user = new User(name, this);
		users.put(name, user);
		return user;
	}

	public User getUser(String name) throws EntityNotFoundException {
		User user = users.get(name);
		if (user == null) {
			throw new EntityNotFoundException("No user " + name);
		}
		return user;
	}

	public com.opensymphony.user.UserManager getUserManager() {
		return null;
	}

	public AccessProvider getAccessProvider(String name) {
		return null;
	}

	public CredentialsProvider getCredentialsProvider(String name) {
		return credentials;
	}

	public ProfileProvider getProfileProvider(String name) {
		return null;
	}
}
