// Stand-in for the LINE SDK (sign-in): a login's end; k() how it ended, g() its credential, e()
// its error.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineLoginResult {
    private final LineApiResponseCode code;
    private final LineCredential credential;
    private final LineApiError error;

    LineLoginResult(LineApiResponseCode code, LineCredential credential, LineApiError error) {
        this.code = code;
        this.credential = credential;
        this.error = error;
    }

    public LineApiResponseCode k() {
        return code;
    }

    public LineCredential g() {
        return credential;
    }

    public LineApiError e() {
        return error;
    }
}
