// Stand-in for the LINE SDK (sign-in): a permission asked for at login; c is the profile, d OpenID.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope c = new Scope("profile");
    public static final Scope d = new Scope("openid");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
