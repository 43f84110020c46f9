/*
 * Request body with a security question and its answer, sent under Question and Answer and left
 * null until the setters are called.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

public class SetSecurityQuestionRequest {

    @SerializedName("Question")
    public String mQuestion;

    @SerializedName("Answer")
    public String mAnswer;

    public SetSecurityQuestionRequest() {
    }

    public void setQuestion(String question) {
        this.mQuestion = question;
    }

    public void setAnswer(String answer) {
        this.mAnswer = answer;
    }
}
