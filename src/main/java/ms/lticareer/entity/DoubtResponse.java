/*
 * Holds one reply to a doubt, tied to it by DoubtId, with its author and text.
 */
package ms.lticareer.entity;

public class DoubtResponse {
    public String CreatedOn;
    public long DoubtId;
    public long DoubtResponseId;
    public String ResponseText;
    public long SystemUserId;
    public String SystemUserName;
}
