/*
 * Holds one study plan's id, title, attached file name and creation time.
 */
package ms.lticareer.entity;

public class StudyPlan {
    public String CreatedOn;
    public String FileName;
    public long StudyPlanId;
    public String Title;
}
