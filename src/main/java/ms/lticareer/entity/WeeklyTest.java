/*
 * Holds one dated weekly test: id, title, its questions and a Total count kept apart from the
 * list.
 */
package ms.lticareer.entity;

import java.util.ArrayList;

public class WeeklyTest {
    public ArrayList<Question> QuestionList;
    public String TestDate;
    public String Title;
    public long Total;
    public long WeeklyTestId;
}
