/*
 * Keeps a local SQLite copy of content that arrives as JSON (news, events, job alerts, weekly
 * tests and their questions, a question bank, alerts, study material, study plans, doubts and
 * their responses) and reads it back as lists of entity objects. Most kinds have an Add method
 * that inserts one JSON record, a getAll method that maps the stored rows to entity objects, and a
 * getLast...Id method that returns the highest stored id. Dates arrive as "dd-MMM-yyyy" strings.
 * convertDate stores them as epoch milliseconds so that ORDER BY sorts them by time, and the
 * getAll methods turn them back into unpadded "d-M-yyyy" strings. Each Add, getAll and getLast
 * method opens the database, does its work and closes it again, so no handle is held between
 * calls. Failures inside Add methods are printed and swallowed, so a caller cannot tell whether a
 * row was stored.
 */
package ms.lticareer.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ms.lticareer.entity.Alert;
import ms.lticareer.entity.Doubt;
import ms.lticareer.entity.DoubtResponse;
import ms.lticareer.entity.ImpEvents;
import ms.lticareer.entity.JobAlert;
import ms.lticareer.entity.QBSection;
import ms.lticareer.entity.Question;
import ms.lticareer.entity.QuestionBank;
import ms.lticareer.entity.StudyMaterial;
import ms.lticareer.entity.StudyPlan;
import ms.lticareer.entity.WeeklyNews;
import ms.lticareer.entity.WeeklyTest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every insert writes the primary key taken from its JSON or argument, so ids are never generated
 * locally.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, which drops every table and so
     * discards all stored content.
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * This is the file name SQLite opens in the app's database directory; a different name starts
     * with a new file holding empty tables.
     */
    private static final String DATABASE_NAME = "LTI";

    /**
     * The factory is null, so the default cursor is used. The file is not opened here but on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. Every id column is an INTEGER PRIMARY
     * KEY filled from input, so inserting an id that is already present fails. Date columns are
     * declared DATETIME but hold the epoch millisecond integers from convertDate, which keeps
     * ordering on them chronological.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Create Tables
        db.execSQL("CREATE TABLE WeeklyNews (WeeklyNewsId INTEGER PRIMARY KEY, NewsTitle TEXT, FileName TEXT, CreatedOn DATETIME)");

        db.execSQL("CREATE TABLE ImpEvents (ImpEventsId INTEGER PRIMARY KEY, EventTitle TEXT, FileName TEXT, CreatedOn DATETIME)");

        db.execSQL("CREATE TABLE JobAlert (JobAlertId INTEGER PRIMARY KEY, Title TEXT, Url TEXT, SortOrder INTEGER)");

        db.execSQL("CREATE TABLE WeeklyTest (WeeklyTestId INTEGER PRIMARY KEY, Title TEXT, TestDate DATETIME)");

        db.execSQL("CREATE TABLE QuestionBank (QuestionBankId INTEGER PRIMARY KEY, Section TEXT, Topic TEXT)");

        // Weekly tests and the question bank share this table: a row links to one of them through
        // WeeklyTestId or QuestionBankId and leaves the other null. Both insert paths write SAns
        // as null.
        db.execSQL("CREATE TABLE Question (QuestionId INTEGER PRIMARY KEY, Quest TEXT, Ans1 TEXT, Ans2 TEXT, Ans3 TEXT, Ans4 TEXT, Ans5 TEXT, CAns TEXT, SAns TEXT, WeeklyTestId INTEGER, QuestionBankId INTEGER)");

        db.execSQL("CREATE TABLE Alert (AlertId INTEGER PRIMARY KEY, AlertText TEXT, CreatedOn DATETIME)");

        db.execSQL("CREATE TABLE StudyMaterial (StudyMaterialId INTEGER PRIMARY KEY, Title TEXT, FileName TEXT, MaterialType INTEGER, CreatedOn DATETIME)");

        db.execSQL("CREATE TABLE StudyPlan (StudyPlanId INTEGER PRIMARY KEY, Title TEXT, FileName TEXT, CreatedOn DATETIME)");

        // UpdatedOn starts as the doubt's own date and is overwritten with each response's date by
        // AddDoubtResponse; getAllDoubt sorts on it.
        db.execSQL("CREATE TABLE Doubt (DoubtId INTEGER PRIMARY KEY, Title TEXT, DoubtText TEXT, SystemUserId INTEGER, SystemUserName TEXT, CreatedOn DATETIME, UpdatedOn DATETIME)");

        // DoubtId links a response to a Doubt row. No foreign key is declared, so a response
        // naming an unknown doubt is still stored.
        db.execSQL("CREATE TABLE DoubtResponse (DoubtResponseId INTEGER PRIMARY KEY, DoubtId INTEGER, ResponseText TEXT, SystemUserId INTEGER, SystemUserName TEXT, CreatedOn DATETIME)");
    }

    /**
     * The version numbers are ignored: any upgrade drops every table and rebuilds them, so all
     * cached rows are lost and each getLast...Id method returns 0 until content is added again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate does not create these three tables; dropping them keeps them from lingering in
        // a database that still holds them.
        db.execSQL("DROP TABLE IF EXISTS NewsAlert");
        db.execSQL("DROP TABLE IF EXISTS DailyTest");
        db.execSQL("DROP TABLE IF EXISTS Answer");

        db.execSQL("DROP TABLE IF EXISTS WeeklyNews");
        db.execSQL("DROP TABLE IF EXISTS ImpEvents");
        db.execSQL("DROP TABLE IF EXISTS JobAlert");
        db.execSQL("DROP TABLE IF EXISTS WeeklyTest");
        db.execSQL("DROP TABLE IF EXISTS QuestionBank");
        db.execSQL("DROP TABLE IF EXISTS Question");
        db.execSQL("DROP TABLE IF EXISTS Alert");
        db.execSQL("DROP TABLE IF EXISTS StudyMaterial");
        db.execSQL("DROP TABLE IF EXISTS StudyPlan");
        db.execSQL("DROP TABLE IF EXISTS Doubt");
        db.execSQL("DROP TABLE IF EXISTS DoubtResponse");

        // After the drops, rebuilding gives the same empty schema a fresh install gets.
        onCreate(db);
    }

    /**
     * Parses a string such as "05-Mar-2020" into the epoch milliseconds of midnight that day in
     * the device's default time zone. A string that does not match returns 0, which sorts after
     * every later date in DESC order and reads back as 1 January 1970 or the day before, depending
     * on the zone.
     */
    private long convertDate(String dt){
        // MMM is matched against English month abbreviations, as the server sends them, whatever
        // the device's language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date mDate;
        // Stays 0 when parse throws, because the empty catch leaves it untouched.
        long l = 0;
        try{
            mDate = sdf.parse(dt);
            l = mDate.getTime();
        } catch(ParseException e){

        }
        return l;
    }

    //Weekly News
    public void AddWeeklyNews(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO WeeklyNews (WeeklyNewsId, NewsTitle, FileName, CreatedOn) VALUES (" + json.getInt("WeeklyNewsId") + ",'" + json.getString("NewsTitle").replace("'", "''") + "','" + json.getString("FileName").replace("'", "''") + "'," + convertDate(json.getString("CreatedOn_s")) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after a caught failure too, since the catch does not return.
        db.close();
    }

    /**
     * Returns all news newest first. An empty table gives an empty list, not null.
     */
    public List<WeeklyNews> getAllWeeklyNews() {
        List<WeeklyNews> WeeklyNewsList = new ArrayList<WeeklyNews>();
        String selectQuery = "SELECT WeeklyNewsId, NewsTitle, FileName, CreatedOn FROM WeeklyNews ORDER BY CreatedOn DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty result, which skips the do-while that would otherwise
        // read a row that is not there.
        if (cursor.moveToFirst()) {
            do {
                WeeklyNews weeklyNews = new WeeklyNews();
                // The id is an integer primary key, so it is never null and its text form always
                // parses.
                weeklyNews.WeeklyNewsId = Integer.parseInt(cursor.getString(0));
                weeklyNews.NewsTitle = cursor.getString(1);
                weeklyNews.FileName = cursor.getString(2);
                Date date = new Date(cursor.getLong(3));
                // getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900. On
                // a UTC device, 1583366400000 gives day 5, month 2 and year 120, which becomes
                // "5-3-2020" with no zero padding.
                weeklyNews.CreatedOn = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);
                WeeklyNewsList.add(weeklyNews);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return WeeklyNewsList;
    }

    /**
     * MAX over an empty table yields one row holding NULL, which getLong reads as 0. A result of 0
     * therefore means nothing is stored.
     */
    public long getLastWeeklyNewsId() {
        long recordId = 0;
        String query = "SELECT MAX(WeeklyNewsId) FROM WeeklyNews";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // The aggregate always returns a row, so this check only positions the cursor.
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }

    //Important Events
    public void AddImpEvents(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO ImpEvents (ImpEventsId, EventTitle, FileName, CreatedOn) VALUES (" + json.getInt("ImpEventsId") + ",'" + json.getString("EventTitle").replace("'", "''") + "','" + json.getString("FileName").replace("'", "''") +"'," + convertDate(json.getString("CreatedOn_s")) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Returns events newest first, with dates formatted as in getAllWeeklyNews.
     */
    public List<ImpEvents> getAllImpEvents() {
        List<ImpEvents> impEventsList = new ArrayList<ImpEvents>();
        String selectQuery = "SELECT ImpEventsId, EventTitle, FileName, CreatedOn FROM ImpEvents ORDER BY CreatedOn DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ImpEvents impEvents = new ImpEvents();
                impEvents.ImpEventsId = Integer.parseInt(cursor.getString(0));
                impEvents.EventTitle = cursor.getString(1);
                impEvents.FileName = cursor.getString(2);
                Date date = new Date(cursor.getLong(3));
                impEvents.CreatedOn = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);
                impEventsList.add(impEvents);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return impEventsList;
    }

    /**
     * Returns 0 when the table is empty, as getLastWeeklyNewsId does.
     */
    public long getLastImpEventsId() {
        long recordId = 0;
        String query = "SELECT MAX(ImpEventsId) FROM ImpEvents";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }

    //Job Alert
    public void AddJobAlert(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO JobAlert (JobAlertId, Title, URL, SortOrder) VALUES (?, ?, ?, ?)",
                    new Object[]{json.getInt("JobAlertId"), json.getString("Title"), json.getString("Url"), json.getString("SortOrder")});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<JobAlert> getAllJobAlert() {
        List<JobAlert> jobAlertList = new ArrayList<JobAlert>();
        // Sorted by SortOrder ascending rather than by date, because this table has no date
        // column.
        String selectQuery = "SELECT JobAlertId, Title, Url, SortOrder FROM JobAlert ORDER BY SortOrder";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                JobAlert jobAlert = new JobAlert();
                jobAlert.JobAlertId = Integer.parseInt(cursor.getString(0));
                jobAlert.Title = cursor.getString(1);
                jobAlert.Url = cursor.getString(2);
                // parseInt throws if SortOrder is null or not numeric. No catch surrounds it here,
                // so the exception leaves this method, unlike failures in the Add methods.
                jobAlert.SortOrder = Integer.parseInt(cursor.getString(3));
                jobAlertList.add(jobAlert);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return jobAlertList;
    }

    public long getLastJobAlertId() {
        long recordId = 0;
        String query = "SELECT MAX(JobAlertId) FROM JobAlert";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }

    //Weekly Test List
    public void AddWeeklyTest(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO WeeklyTest (WeeklyTestId, Title, TestDate) VALUES (" + json.getInt("WeeklyTestId") + ",'" + json.getString("Title").replace("'", "''") + "'," + convertDate(json.getString("TestDate_s")) + ")");

            // getJSONArray throws when QuestionList is absent, so the test row stays but no
            // questions are added.
            JSONArray jsonArr = json.getJSONArray("QuestionList");
            if(jsonArr != null && jsonArr.length() > 0){
                for(int i = 0; i < jsonArr.length() ; i++){
                    JSONObject jObj = jsonArr.getJSONObject(i);
                    if(jObj != null){
                        // Each question's WeeklyTestId comes from the question object, not from
                        // the test above, so the two must agree for getAllQuestion to find the
                        // question under this test. A QuestionId already used by a bank question
                        // also fails here, because both kinds share one table.
                        db.execSQL("INSERT INTO Question (QuestionId, Quest, Ans1, Ans2, Ans3, Ans4, Ans5, CAns, SAns, WeeklyTestId, QuestionBankId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, null, ?, null)",
                                new Object[]{jObj.getInt("QuestionId"), jObj.getString("Quest"), jObj.getString("Ans1"), jObj.getString("Ans2"), jObj.getString("Ans3"), jObj.getString("Ans4"), jObj.getString("Ans5"), jObj.getString("CAns"), jObj.getString("WeeklyTestId")});
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<WeeklyTest> getAllWeeklyTest() {
        List<WeeklyTest> weeklyTestList = new ArrayList<WeeklyTest>();
        // LEFT JOIN keeps tests with no questions, and COUNT skips the null QuestionId of an
        // unmatched row, so such a test gets Total 0. A test with 10 linked questions gets 10.
        String selectQuery = "SELECT wt.WeeklyTestId, Title, TestDate, COUNT(q.QuestionId) TotalQ FROM WeeklyTest wt LEFT JOIN Question q ON wt.WeeklyTestId = q.WeeklyTestId GROUP BY wt.WeeklyTestId, Title, TestDate ORDER BY TestDate DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                WeeklyTest weeklyTest = new WeeklyTest();
                weeklyTest.WeeklyTestId = Integer.parseInt(cursor.getString(0));
                weeklyTest.Title = cursor.getString(1);
                Date date = new Date(cursor.getLong(2));
                weeklyTest.TestDate = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);
                weeklyTest.Total = cursor.getLong(3);
                weeklyTestList.add(weeklyTest);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return weeklyTestList;
    }

    /**
     * Returns 0 when no test is stored.
     */
    public long getLastWeeklyTestId() {
        long recordId = 0;
        String query = "SELECT MAX(WeeklyTestId) FROM WeeklyTest";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }

    //Question Bank
    public void AddQuestionBank(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO QuestionBank (QuestionBankId, Section, Topic) VALUES (" + json.getInt("QuestionBankId") + ",'" + json.getString("Section").replace("'", "''") + "','" + json.getString("Topic").replace("'", "''") + "')");

            JSONArray jsonArr = json.getJSONArray("QuestionList");
            if(jsonArr != null && jsonArr.length() > 0){
                for(int i = 0; i < jsonArr.length() ; i++){
                    JSONObject jObj = jsonArr.getJSONObject(i);
                    if(jObj != null){
                        db.execSQL("INSERT INTO Question (QuestionId, Quest, Ans1, Ans2, Ans3, Ans4, Ans5, CAns, SAns, WeeklyTestId, QuestionBankId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, null, null, ?)",
                                new Object[]{jObj.getInt("QuestionId"), jObj.getString("Quest"), jObj.getString("Ans1"), jObj.getString("Ans2"), jObj.getString("Ans3"), jObj.getString("Ans4"), jObj.getString("Ans5"), jObj.getString("CAns"), jObj.getString("QuestionBankId")});
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<QuestionBank> getAllQuestionBank(String section) {
        List<QuestionBank> questionBankList = new ArrayList<QuestionBank>();
        // String.valueOf turns a null section into the text "null", so only a section stored under
        // that text would match. Quotes are doubled as in the Add methods.
        String selectQuery = "SELECT qb.QuestionBankId, Section, Topic, COUNT(q.QuestionId) TotalQ FROM QuestionBank qb LEFT JOIN Question q ON qb.QuestionBankId = q.QuestionBankId WHERE Section='" + String.valueOf(section).replace("'", "''") + "' GROUP BY qb.QuestionBankId, Section, Topic ORDER BY Section, TOPIC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                QuestionBank questionBank = new QuestionBank();
                questionBank.QuestionBankId = Integer.parseInt(cursor.getString(0));
                questionBank.Section = cursor.getString(1);
                questionBank.Topic = cursor.getString(2);
                questionBank.Total = cursor.getLong(3);
                questionBankList.add(questionBank);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return questionBankList;
    }

    /**
     * Returns each section name once, alphabetically, as QBSection objects that carry only
     * Section. These values can be passed to getAllQuestionBank.
     */
    public List<QBSection> getAllDistinctSection() {
        List<QBSection> sectionList = new ArrayList<QBSection>();
        String selectQuery = "SELECT DISTINCT Section FROM QuestionBank ORDER BY Section";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                QBSection sec = new QBSection();
                sec.Section = cursor.getString(0);
                sectionList.add(sec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return sectionList;
    }

    /**
     * Returns 0 when the bank is empty.
     */
    public long getLastQuestionBankId() {
        long recordId = 0;
        String query = "SELECT MAX(QuestionBankId) FROM QuestionBank";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }

    //Weekly Test/Question Bank Questions
    public List<Question> getAllQuestion(long id, String byField) {
        List<Question> questionList = new ArrayList<Question>();
        String selectQuery = "SELECT QuestionId, Quest, Ans1, Ans2, Ans3, Ans4, Ans5, CAns, " + byField + " FROM Question WHERE "+byField+"="+id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Question question = new Question();
                question.QuestionId = Integer.parseInt(cursor.getString(0));
                question.Quest = cursor.getString(1);
                question.Ans1 = cursor.getString(2);
                question.Ans2 = cursor.getString(3);
                question.Ans3 = cursor.getString(4);
                question.Ans4 = cursor.getString(5);
                question.Ans5 = cursor.getString(6);
                // CAns is stored as text; getInt converts a numeric text such as "3" to 3.
                question.CAns = cursor.getInt(7);
                // Column 8 is whichever link column was selected. Any byField other than
                // "WeeklyTestId" fills QuestionBankId.
                if(byField.equals("WeeklyTestId"))
                    question.WeeklyTestId = cursor.getInt(8);
                else
                    question.QuestionBankId = cursor.getInt(8);

                questionList.add(question);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return questionList;
    }

    //Alert
    public void AddAlert(int AlertId, String AlertText){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO Alert (AlertId, AlertText, CreatedOn) VALUES (" + AlertId + ",'" + String.valueOf(AlertText).replace("'", "''") + "'," + convertDate(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date())) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<Alert> getAllAlert() {
        List<Alert> alertList = new ArrayList<Alert>();
        // Newest day first; within one day the order is left to SQLite.
        String selectQuery = "SELECT AlertId, AlertText, CreatedOn FROM Alert ORDER BY CreatedOn DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Alert alert = new Alert();
                alert.AlertId = Integer.parseInt(cursor.getString(0));
                alert.AlertText = cursor.getString(1);
                Date date = new Date(cursor.getLong(2));
                alert.CreatedOn = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);
                alertList.add(alert);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return alertList;
    }

    //Study Material
    public void AddStudyMaterial(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            // MaterialType is stored as an integer category, which getAllStudyMaterial and
            // getAllStudyMaterialDistinct read.
            db.execSQL("INSERT INTO StudyMaterial (StudyMaterialId, Title, FileName, MaterialType, CreatedOn) VALUES (" + json.getInt("StudyMaterialId") + ",'" + json.getString("Title").replace("'", "''") + "','" + json.getString("FileName").replace("'", "''") + "'," + json.getInt("MaterialType") + "," + convertDate(json.getString("CreatedOn_s")) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Returns the items of one MaterialType newest first. A type with no rows gives an empty list.
     */
    public List<StudyMaterial> getAllStudyMaterial(int MaterialType) {
        List<StudyMaterial> studyMaterialList = new ArrayList<StudyMaterial>();
        String selectQuery = "SELECT StudyMaterialId, Title, FileName, MaterialType, CreatedOn FROM StudyMaterial WHERE MaterialType="+MaterialType+" ORDER BY CreatedOn DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                StudyMaterial studyMaterial = new StudyMaterial();
                studyMaterial.StudyMaterialId = Integer.parseInt(cursor.getString(0));
                studyMaterial.Title = cursor.getString(1);
                studyMaterial.FileName = cursor.getString(2);
                studyMaterial.MaterialType = cursor.getInt(3);
                Date date = new Date(cursor.getLong(4));
                studyMaterial.CreatedOn = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);
                studyMaterialList.add(studyMaterial);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return studyMaterialList;
    }

    /**
     * Yields one StudyMaterial per distinct MaterialType in ascending order. Only MaterialType is
     * set; the other fields keep their defaults.
     */
    public List<StudyMaterial> getAllStudyMaterialDistinct() {
        List<StudyMaterial> studyMaterialList = new ArrayList<StudyMaterial>();
        String selectQuery = "SELECT DISTINCT MaterialType FROM StudyMaterial ORDER BY MaterialType";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                StudyMaterial studyMaterial = new StudyMaterial();
                studyMaterial.MaterialType = cursor.getInt(0);
                studyMaterialList.add(studyMaterial);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return studyMaterialList;
    }

    /**
     * Returns 0 when no material is stored.
     */
    public long getLastStudyMaterialId() {
        long recordId = 0;
        String query = "SELECT MAX(StudyMaterialId) FROM StudyMaterial";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }

    //Study Plan
    public void AddStudyPlan(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO StudyPlan (StudyPlanId, Title, FileName, CreatedOn) VALUES (" + json.getInt("StudyPlanId") + ",'" + json.getString("Title").replace("'", "''") + "','" + json.getString("FileName").replace("'", "''") + "'," + convertDate(json.getString("CreatedOn_s")) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<StudyPlan> getAllStudyPlan() {
        List<StudyPlan> studyPlanList = new ArrayList<StudyPlan>();
        String selectQuery = "SELECT StudyPlanId, Title, FileName, CreatedOn FROM StudyPlan ORDER BY CreatedOn DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                StudyPlan studyPlan = new StudyPlan();
                studyPlan.StudyPlanId = Integer.parseInt(cursor.getString(0));
                studyPlan.Title = cursor.getString(1);
                studyPlan.FileName = cursor.getString(2);
                Date date = new Date(cursor.getLong(3));
                studyPlan.CreatedOn = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);
                studyPlanList.add(studyPlan);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return studyPlanList;
    }

    /**
     * Returns 0 when no plan is stored.
     */
    public long getLastStudyPlanId() {
        long recordId = 0;
        String query = "SELECT MAX(StudyPlanId) FROM StudyPlan";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }

    //Doubt
    public void AddDoubt(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO Doubt (DoubtId, Title, DoubtText, SystemUserId, SystemUserName, CreatedOn, UpdatedOn) VALUES (" + json.getInt("DoubtId") + ",'" + json.getString("Title").replace("'", "''") + "','" + json.getString("DoubtText").replace("'", "''") + "'," + json.getInt("SystemUserId") + ",'" + json.getString("SystemUserName").replace("'", "''") + "'," + convertDate(json.getString("CreatedOn_s")) + "," + convertDate(json.getString("UpdatedOn_s")) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<Doubt> getAllDoubt() {
        List<Doubt> doubtList = new ArrayList<Doubt>();
        // Sorting on UpdatedOn puts first the doubts whose latest response date is newest, because
        // AddDoubtResponse rewrites that column.
        String selectQuery = "SELECT DoubtId, Title, DoubtText, SystemUserId, SystemUserName, CreatedOn, UpdatedOn FROM Doubt ORDER BY UpdatedOn DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Doubt doubt = new Doubt();
                doubt.DoubtId = Integer.parseInt(cursor.getString(0));
                doubt.Title = cursor.getString(1);
                doubt.DoubtText = cursor.getString(2);
                doubt.SystemUserId = cursor.getInt(3);
                doubt.SystemUserName = cursor.getString(4);
                Date createdDate = new Date(cursor.getLong(5));
                doubt.CreatedOn = createdDate.getDate() + "-" + (createdDate.getMonth() + 1) + "-" + (createdDate.getYear() + 1900);
                Date updatedDate = new Date(cursor.getLong(6));
                doubt.UpdatedOn = updatedDate.getDate() + "-" + (updatedDate.getMonth() + 1) + "-" + (updatedDate.getYear() + 1900);
                doubtList.add(doubt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return doubtList;
    }

    /**
     * Returns 0 when no doubt is stored.
     */
    public long getLastDoubtId() {
        long recordId = 0;
        String query = "SELECT MAX(DoubtId) FROM Doubt";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }


    //Doubt Response
    public void AddDoubtResponse(JSONObject json){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("INSERT INTO DoubtResponse (DoubtResponseId, DoubtId, ResponseText, SystemUserId, SystemUserName, CreatedOn) VALUES (" + json.getInt("DoubtResponseId") + "," + json.getInt("DoubtId") + ",'" + json.getString("ResponseText").replace("'", "''") + "'," + json.getInt("SystemUserId") + ",'" + json.getString("SystemUserName").replace("'", "''") + "'," + convertDate(json.getString("CreatedOn_s")) + ")");
            // A DoubtId with no Doubt row matches nothing, and the update raises no error.
            db.execSQL("UPDATE Doubt SET UpdatedOn=" + convertDate(json.getString("CreatedOn_s")) + " WHERE DoubtId=" + json.getInt("DoubtId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public List<DoubtResponse> getAllDoubtResponseByDoubtId(long DoubtId) {
        List<DoubtResponse> doubtResponseList = new ArrayList<DoubtResponse>();
        // DoubtId is a long concatenated into the SQL, so it needs no quoting. Responses come back
        // newest first.
        String selectQuery = "SELECT DoubtResponseId, DoubtId, ResponseText, SystemUserId, SystemUserName, CreatedOn FROM DoubtResponse WHERE DoubtId=" + DoubtId + " ORDER BY CreatedOn DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                DoubtResponse doubtResponse = new DoubtResponse();
                doubtResponse.DoubtResponseId = Integer.parseInt(cursor.getString(0));
                doubtResponse.DoubtId = Integer.parseInt(cursor.getString(1));
                doubtResponse.ResponseText = cursor.getString(2);
                doubtResponse.SystemUserId = cursor.getInt(3);
                doubtResponse.SystemUserName = cursor.getString(4);
                Date date = new Date(cursor.getLong(5));
                doubtResponse.CreatedOn = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);
                doubtResponseList.add(doubtResponse);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return doubtResponseList;
    }

    /**
     * Returns 0 when no response is stored.
     */
    public long getLastDoubtResponseId() {
        long recordId = 0;
        String query = "SELECT MAX(DoubtResponseId) FROM DoubtResponse";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return recordId;
    }
}
