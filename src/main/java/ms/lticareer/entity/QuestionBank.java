/*
 * Groups questions under one id, section and topic; Total is a separate field that nothing here
 * keeps equal to the list's size.
 */
package ms.lticareer.entity;

import java.util.ArrayList;

public class QuestionBank {
    public long QuestionBankId;
    public ArrayList<Question> QuestionList;
    public String Section;
    public String Topic;
    public long Total;
}
