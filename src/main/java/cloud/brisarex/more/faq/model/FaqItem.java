/*
 * An immutable question-and-answer pair: both strings are set once in the constructor and only
 * read afterwards.
 */
package cloud.brisarex.more.faq.model;

/**
 * One question of the FAQ screen with its answer, as FaqLoader builds it.
 */
public class FaqItem {
    private final String question;
    private final String answer;

    public FaqItem(String question, String answer) {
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
