package com.welrirel.fxc.lotterystay;

/**
 * The question on the main page: its id, text, options separated by CRLF, and the right option.
 */
public class QuestionItem {
    private String guessId;
    private String name;
    private String option;
    private String answer;

    public String getGuessId() {
        return guessId;
    }

    public void setGuessId(String guessId) {
        this.guessId = guessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
