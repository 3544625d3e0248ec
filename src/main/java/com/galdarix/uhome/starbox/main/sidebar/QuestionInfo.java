package com.galdarix.uhome.starbox.main.sidebar;

/**
 * One row of the question list: a section row shows the category, a question row the title and,
 * once tapped, the answer.
 */
public class QuestionInfo {

    public String category;
    public String title;
    public String answer;
    /**
     * True while the answer is shown.
     */
    public boolean isClick;

    public QuestionInfo(String category, String title, String answer) {
        this.category = category;
        this.title = title;
        this.answer = answer;
    }
}
