/*
 * Holds one study material entry: id, title, file name, integer MaterialType and creation time.
 */
package ms.lticareer.entity;

public class StudyMaterial {
    public String CreatedOn;
    public String FileName;
    public int MaterialType;
    public long StudyMaterialId;
    public String Title;
}
