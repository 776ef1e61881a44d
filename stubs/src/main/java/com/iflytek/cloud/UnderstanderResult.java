/*
 * Stand-in for the iFlytek MSC speech SDK's understanding result (outside SDK, not served): the
 * semantic result as XML (<nli><rawtext/><result><object><singer/><name/></object></result></nli>).
 */
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String result;

    public UnderstanderResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
