/*
 * Holds one alert's id, text and creation time, all as public fields.
 */
package ms.lticareer.entity;

public class Alert {
    public long AlertId;
    public String AlertText;
    public String CreatedOn;
}
