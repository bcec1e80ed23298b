/*
 * Holds one posted doubt: its id, title, text, the poster's id and name, and timestamps kept as
 * strings.
 */
package ms.lticareer.entity;

public class Doubt {
    public String CreatedOn;
    public long DoubtId;
    public String DoubtText;
    public long SystemUserId;
    public String SystemUserName;
    public String Title;
    public String UpdatedOn;
}
