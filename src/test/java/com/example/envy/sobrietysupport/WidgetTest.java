/*
 * Robolectric tests that place the widget through the shadow AppWidgetManager and check what
 * Widget.onUpdate shows: days sober, the next milestone as text and progress bar, the screen each
 * button opens, and the quote. Quote tests run the stub quote server as a separate Java process.
 * They build UpdateWidgetService by hand from the service intent that onUpdate recorded, because
 * no host runs it here.
 */
package com.example.envy.sobrietysupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.quotes.UpdateWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * Set by placeWidget and reused when a test calls onUpdate again, so the second render goes to
     * the same widget.
     */
    private int widgetId;

    @Test
    public void showsDaysSoberAndNextMilestoneFromTheSavedDate() {
        SettingsInput.saveSobrietyDate(400);
        View widget = placeWidget();

        assertEquals("400", text(widget, R.id.days_sober));
        assertEquals("548 days", text(widget, R.id.mileStoneGoal));
        ProgressBar mileStone = (ProgressBar) widget.findViewById(R.id.mileStone);
        // 400 days lies between the 365 and 548 milestones, so the bar spans 548 - 365 = 183 and
        // stands at 400 - 365 = 35.
        assertEquals(548 - 365, mileStone.getMax());
        assertEquals(400 - 365, mileStone.getProgress());
    }

    @Test
    public void milestoneOnTheFirstDayAndAfterTheLast() {
        SettingsInput.saveSobrietyDate(0);
        View widget = placeWidget();
        assertEquals("0", text(widget, R.id.days_sober));
        assertEquals("1 day", text(widget, R.id.mileStoneGoal));

        SettingsInput.saveSobrietyDate(1826);
        // The same view from getViewFor is checked again, so this relies on the later update being
        // applied to that view.
        new Widget().onUpdate(app, manager, new int[]{widgetId});
        assertEquals("All Achieved!", text(widget, R.id.mileStoneGoal));
    }

    @Test
    public void eachButtonOpensItsScreen() {
        View widget = placeWidget();
        // BUTTONS and SCREENS are read as parallel arrays, so index i of one must match index i of
        // the other.
        for (int i = 0; i < MainActivityTest.BUTTONS.length; i++) {
            widget.findViewById(MainActivityTest.BUTTONS[i]).performClick();
            // Taking the next started activity consumes it, so each click is checked against only
            // the start it caused.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivityTest.SCREENS[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void quoteComesFromTheQuoteServerAndStaysWhenItFails() throws Exception {
        Process server = startQuoteServer();
        String quote;
        View widget;
        try {
            widget = placeWidget();
            String daysSober = text(widget, R.id.days_sober);
            // The service must stop itself once it has fetched and shown a quote.
            assertTrue(shadowOf(runQuoteService()).isStoppedBySelf());
            quote = text(widget, R.id.quote);
            // The quote is the failure message, so a quote missing from the file is shown in the
            // report.
            assertTrue(quote, Files.readAllLines(Paths.get("stubs/quotes.txt")).contains(quote));
            // the rest of the widget stays as onUpdate set it
            assertEquals(daysSober, text(widget, R.id.days_sober));
            assertTrue(daysSober.length() > 0);
        } finally {
            server.destroy();
            // Waiting for the process to exit frees the port before the server-less update runs.
            server.waitFor();
        }

        // the next daily update, with the server gone
        new Widget().onUpdate(app, manager, new int[]{widgetId});
        runQuoteService();
        // With no server, the failed fetch must leave the earlier quote in place.
        assertEquals(quote, text(widget, R.id.quote));
    }

    @Test
    public void withInternetOffNoQuoteIsFetched() throws Exception {
        Process server = startQuoteServer();
        try {
            // The flag is stored before the widget is placed, so the service started by that first
            // update already sees it off.
            new DataManager(app).updateInternet(false);
            View widget = placeWidget();
            runQuoteService();
            assertEquals("", text(widget, R.id.quote));
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    private static Process startQuoteServer() throws IOException {
        // Runs the source file with the test JVM's own java, relative to the working directory, so
        // tests must run from the project root.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/QuoteServer.java").redirectErrorStream(true).start();
        // it prints its address once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return server;
    }

    private View placeWidget() {
        widgetId = shadowOf(manager).createWidget(Widget.class, R.layout.widget);
        return shadowOf(manager).getViewFor(widgetId);
    }

    // the host starts the service that Widget.onUpdate asked for
    private UpdateWidgetService runQuoteService() {
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<UpdateWidgetService> service = Robolectric.buildService(UpdateWidgetService.class, started);
        // Flags 0 and start id 1.
        return service.create().startCommand(0, 1).get();
    }

    private static String text(View widget, int id) {
        // Every id passed in must name a TextView, or the cast fails.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
