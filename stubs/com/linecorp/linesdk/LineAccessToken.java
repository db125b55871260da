// Stand-in for the LINE SDK (sign-in): an access token and its text.
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String token;

    public LineAccessToken(String token) {
        this.token = token;
    }

    public String getTokenString() {
        return token;
    }
}
