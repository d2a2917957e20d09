/*
 * Runs the app headless and keeps pictures of it: MainActivity is built and drawn, then a widget
 * is created on the shadow AppWidgetManager, and the service intent recorded for it is run by hand
 * so the quote text is applied before the widget is drawn. save renders any view into an ARGB
 * bitmap and writes it as a PNG. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.example.envy.sobrietysupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.envy.sobrietysupport.quotes.UpdateWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, with Robolectric as its Android host (README): launches MainActivity as a
 * launcher would, places the widget on a home screen and runs the quote service that it starts,
 * then saves what each shows as target/main-activity.png and target/widget.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {

    @Test
    public void start() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        save(main.getWindow().getDecorView(), "target/main-activity.png");

        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creating the widget records the service intent the widget starts; nothing runs that
        // service until the next step.
        int widgetId = shadowOf(manager).createWidget(Widget.class, R.layout.widget);
        // The recorded intent carries the widget ids; startCommand passes flags 0 and startId 1.
        // When the fetch fails, the service catches the IOException and leaves the widget's text
        // as it was, so the test still finishes.
        Robolectric.buildService(UpdateWidgetService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        View widget = shadowOf(manager).getViewFor(widgetId);
        // The widget view has no window to size it, so it is measured and laid out at 320×200
        // here; a zero-sized view would make createBitmap throw.
        widget.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 320, 200);
        save(widget, "target/widget.png");
    }

    private static void save(View view, String file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
