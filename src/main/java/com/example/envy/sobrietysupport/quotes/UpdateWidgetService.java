package com.example.envy.sobrietysupport.quotes;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.example.envy.sobrietysupport.DataBase.DataManager;
import com.example.envy.sobrietysupport.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started by Widget.updateQuotes: reads one quote from the quote address and shows it on the
 * widgets it was handed, when the internet setting is on.
 */
public class UpdateWidgetService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The ids of the widgets to update, as passed by the starter.
        int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        // With the setting off there is no network call, and the service still stops below.
        if (new DataManager(this).internetSetting()) {
            try {
                // Only the quote is set, so the rest of the widget stays as onUpdate left it.
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget);
                views.setTextViewText(R.id.quote, fetchQuote());
                AppWidgetManager.getInstance(this).updateAppWidget(widgetIds, views);
            } catch (IOException e) {
                // no quote this time; the widget keeps the one it shows
                e.printStackTrace();
            }
        }
        // Stops only if no later start is pending, so an update started meanwhile still runs.
        stopSelf(startId);
        // The system does not restart the service after killing it; the next widget update starts
        // it again.
        return START_NOT_STICKY;
    }

    private String fetchQuote() throws IOException {
        // The address comes from the string resources.
        HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.quote_url)).openConnection();
        // Each of the connect and read steps waits at most 5000 ms before throwing an IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            // Only the first line of the answer is shown.
            String quote = reader.readLine();
            // An empty answer counts as a failure, so the widget keeps its quote.
            if (quote == null) {
                throw new IOException("empty answer from " + connection.getURL());
            }
            return quote;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
