package com.ixleto.workflow.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.components.Calendar_EventHandler;
import com.ixleto.workflow.store.Location_Store;
import com.ixleto.workflow.store.SPT_Store;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calendar ESC_CAL of db/23-esc.sql (Saturday and Sunday off, 09:00-17:00 with a break
 * 13:00-14:00, holiday Wednesday 2 January 2030), used by process 3001. The calendar cache comes
 * from the cache start.
 */
public class BusinessCalendarTest {

    private static Connection sConn;
    private static final SimpleDateFormat FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @BeforeClass
    public static void buildCalendarCache() throws Exception {
        CacheRefreshManager.getInstance().buildCaches();
        sConn = ServiceLocator.getInstance().getConnection();
    }

    @AfterClass
    public static void close() throws Exception {
        sConn.close();
    }

    @Test
    public void processDueTimeCountsOnlyWorkingHours() throws Exception {
        // as the process report batch (OWRepProcess) computes an expected completion: 2 working
        // hours from Tuesday 16:00 are 1 hour that day, then Thursday 09:00-10:00 (Wednesday is
        // the holiday)
        SPT_Store lStore = new SPT_Store();
        lStore.setConnection(sConn);
        Date lDue = lStore.dateAdd1("01/01/2030 16:00:00", 2, 1, 3001);
        assertEquals("2030-01-03 10:00", FMT.format(lDue));
    }

    @Test
    public void workingDaysLeaveOutWeekendAndHoliday() throws Exception {
        // Monday 31 December 2029 to Monday 7 January 2030: 7 days less Saturday, Sunday and the
        // Wednesday holiday
        ICalendar lCal = new CalendarFactory().getCalendar();
        assertEquals(4, lCal.getWorkDaysDiff("ESC_CAL", FMT.parse("2029-12-31 00:00"), FMT.parse("2030-01-07 00:00"), 3));
    }

    @Test
    public void workingTimeBetweenDaysCountsTheDayBeforeTheToDate() throws Exception {
        // Thursday 3 January 2030 14:00 (the end of the break) to Monday 7 January 10:00, the to
        // date counted: 3 hours on Thursday, Friday's 7 hours and 1 hour on Monday
        ICalendar lCal = new CalendarFactory().getCalendar();
        Date lFrom = FMT.parse("2030-01-03 14:00");
        Date lTo = FMT.parse("2030-01-07 10:00");
        assertEquals(11 * 3600, lCal.getWorkDaysDiffSec("ESC_CAL", lFrom, lTo, 1), 0);
        assertEquals(11, lCal.getWorkDaysDiffHour("ESC_CAL", lFrom, lTo, 1), 0);
    }

    @Test
    public void endOfDayFailsWhenTheEndOfDayServiceFails() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try {
            // the next business date of DEMO_LOC (calendar DEMO_CAL) is written, then the
            // configured end-of-day service (WFEODImpl) fails
            new Location_Store().doEOD(lConn, "DEMO_LOC");
            fail("the end of day succeeded");
        } catch (OWFatalException e) {
            assertEquals("Error in doEOD()", e.getMessage());
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }

    @Test
    public void businessDateChangeMovesToTheNextWorkingDayOrFails() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try (Statement lSt = lConn.createStatement()) {
            ICalendar lCal = new CalendarFactory().getCalendar();
            // DEMO_LOC (calendar DEMO_CAL, Saturday and Sunday off) from Friday 4 January 2030
            BusinessDateInfo lLocation = new BusinessDateInfo();
            lLocation.setType("LOCATION");
            lLocation.setEntityCode("DEMO");
            lLocation.setLocationCode("DEMO_LOC");
            lLocation.setBusinessDate(new Timestamp(FMT.parse("2030-01-04 00:00").getTime()));
            lCal.changeBusinessDate(lLocation, lConn);
            assertEquals("2030-01-07 00:00", FMT.format(new Location_Store().getLocation("DEMO_LOC").getBusinessDate()));

            // a country of the entity that has no calendar for it
            lSt.executeUpdate("INSERT INTO OW_BUSINESSDATE (CODE, ENTITY_CODE, TYPE, LOCATIONCODE, BUSINESSDATE) VALUES ('FR', 'DEMO', 'COUNTRY', 'DEMO_LOC', CURDATE())");
            BusinessDateInfo lCountry = new BusinessDateInfo();
            lCountry.setType("COUNTRY");
            lCountry.setEntityCode("DEMO");
            lCountry.setCountryCode("FR");
            try {
                lCal.changeBusinessDate(lCountry, lConn);
                fail("the business date was changed");
            } catch (OWFatalException e) {
                ResultSet lRs = lSt.executeQuery("SELECT COUNT(BUSINESSDATE) FROM OW_BUSINESSDATE WHERE CODE = 'FR'");
                lRs.next();
                assertEquals(1, lRs.getInt(1));
            }
        } finally {
            lConn.rollback();
            new Location_Store().buildLocationCache(lConn);
            lConn.close();
        }
    }

    @Test
    public void daemonClockIsTheCalendarTime() throws Exception {
        // the cleanup thread's clock (Calendar_EventHandler), read through the configured calendar
        long lBefore = System.currentTimeMillis();
        Timestamp lNow = new Calendar_EventHandler().getDateTime();
        assertTrue(lNow.getTime() >= lBefore && lNow.getTime() <= System.currentTimeMillis());
    }
}
