/*
 * Immutable question-and-answer pair, set only through the constructor and read by
 * CommonQuestionsListAdapter to fill each row.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 常见问题: 问题和回答
 */
public class CommonQuestionsBean {

    private String question;

    private String answer;

    public CommonQuestionsBean(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
