/*
 * Holds every service endpoint as a static string constant built from one base address.
 * Service_URL is resolved first during class initialization, so each endpoint below picks up
 * whichever address it ends up with.
 */
package ms.lticareer.helper;

public class WebServices {

   /**
    * Each endpoint is Service_URL plus "/" and a method name. The JVM system property
    * lticareer.service.url, when set, replaces the address below; it is read once, when this class
    * loads.
    */
   public static final String Service_URL = System.getProperty("lticareer.service.url", "https://api.coachingportal.example/MobileService.svc");
   /**
    * Each endpoint must stay below Service_URL: Service_URL is not a compile-time constant, so
    * these lines read it in declaration order during class initialization, and a reference placed
    * above it will not compile.
    */
   public static final String Register = Service_URL + "/Register";
    /**
     * The Login constant maps to the Authenticate method, so its name and path differ.
     */
    public static final String Login = Service_URL + "/Authenticate";
    public static final String VerifyMobile = Service_URL + "/VerifyMobile";

    /**
     * Endpoints that fetch content lists.
     */
    public static final String GetStudyFlowchart = Service_URL + "/GetStudyFlowchart";
    public static final String GetImpEvents = Service_URL + "/GetImpEvents";
    public static final String GetWeeklyNews = Service_URL + "/GetWeeklyNews";
    public static final String GetJobAlerts = Service_URL + "/GetJobAlerts";
    public static final String GetStudyMaterial = Service_URL + "/GetStudyMaterial";
    public static final String GetQuestionBank = Service_URL + "/GetQuestionBank";
    public static final String GetWeeklyTest = Service_URL + "/GetWeeklyTest";
    /**
     * Endpoints that add and fetch doubts and the responses to them.
     */
    public static final String AddDoubt = Service_URL + "/AddDoubt";
    public static final String GetDoubt = Service_URL + "/GetDoubt";
    public static final String GetResponseDoubt = Service_URL + "/GetResponseDoubt";
    public static final String AddResponseDoubt = Service_URL + "/AddResponseDoubt";
    /**
     * Endpoint that fetches content.
     */
    public static final String GetContent = Service_URL + "/GetContent";
    /**
     * Endpoint that sends the device id to the service.
     */
    public static final String SetDeviceId = Service_URL + "/SetDeviceId";

}
