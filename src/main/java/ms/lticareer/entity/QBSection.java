/*
 * Wraps a single section name string in one public field.
 */
package ms.lticareer.entity;

public class QBSection {
    public String Section;
}
