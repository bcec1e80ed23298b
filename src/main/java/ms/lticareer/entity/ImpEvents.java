/*
 * Holds one event entry: title, an attached file name, id and creation time.
 */
package ms.lticareer.entity;

public class ImpEvents {
    public String CreatedOn;
    public String EventTitle;
    public String FileName;
    public long ImpEventsId;
}
