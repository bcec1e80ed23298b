/*
 * Holds one question's text, five answer strings, the integers CAns and SAns, and its own, bank
 * and weekly test ids.
 */
package ms.lticareer.entity;

public class Question {
    public String Ans1;
    public String Ans2;
    public String Ans3;
    public String Ans4;
    public String Ans5;
    public int CAns;
    public String Quest;
    public long QuestionBankId;
    public long QuestionId;
    public  int SAns;
    public long WeeklyTestId;
}
