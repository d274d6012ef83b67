/*
 * Holds one exam question: its text, its four option texts and its answer, each a String with a
 * getter and a setter.
 */
package in.blogspot.geographyans.model;

// One question of an exam; the database maps a question node onto it through the no-arg constructor and the setters.
public class ExamDetailModel {
    /**
     * The answer is kept as text, not as an option number. The tests make it equal to one option's
     * text, e.g. "Option 2 of 1", so a check compares texts.
     */
    String question, option1, option2, option3, option4, answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
