/*
 * Four test counts; Serializable, so an instance can be written out as a serialized object.
 */
package ms.lticareer.entity;

import java.io.Serializable;

public class TestResult implements Serializable {
    public int Attended;
    public int Correct;
    public int Incorrect;
    public int Total;
}
