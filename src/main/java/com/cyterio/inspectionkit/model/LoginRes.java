/*
 * Groups user, store, org, agent config and an Auth block holding a token and a password-change
 * flag.
 */
package com.cyterio.inspectionkit.model;

public class LoginRes {
    public User user;
    public DevStore store;
    public DevOrg org;
    public AgentConfig agent;
    public Auth auth;

    public class Auth {
        public String token;
        public Boolean requiresChangePassword;
    }

}
