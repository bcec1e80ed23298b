/*
 * Holds one news item's id, title, attached file name and creation time.
 */
package ms.lticareer.entity;

public class WeeklyNews {
    public String CreatedOn;
    public String FileName;
    public String NewsTitle;
    public long WeeklyNewsId;
}
