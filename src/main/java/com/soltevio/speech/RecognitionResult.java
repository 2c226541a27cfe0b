/*
 * Carries one parsed recognition event: the candidate texts, the best text and an error code that
 * starts at -1, so a result whose error was never set counts as failed.
 */
package com.soltevio.speech;

public class RecognitionResult {

    private String[] results;
    private String bestResult;
    private int error = -1;

    public boolean isSuccess() {
        return error == 0;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String[] getResults() {
        return results;
    }

    public void setResults(String[] results) {
        this.results = results;
    }

    public String getBestResult() {
        return bestResult;
    }

    public void setBestResult(String bestResult) {
        this.bestResult = bestResult;
    }
}
