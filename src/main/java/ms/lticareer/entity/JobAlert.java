/*
 * Holds one job alert's id, title, URL and an integer sort order.
 */
package ms.lticareer.entity;

public class JobAlert {
    public long JobAlertId;
    public int SortOrder;
    public String Title;
    public String Url;
}
