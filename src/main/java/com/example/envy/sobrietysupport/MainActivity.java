/*
 * Routes each button on the launcher screen to its activity: openScreen maps the clicked view's id
 * to an activity class and starts it with an explicit intent, so the layout only has to name
 * openScreen as the click handler.
 */
package com.example.envy.sobrietysupport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.example.envy.sobrietysupport.Settings.Settings;

/**
 * Launcher screen: one button for each screen that the widget opens.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    // called from the layout's buttons
    public void openScreen(View v) {
        Class<?> screen;
        switch (v.getId()) {
            case R.id.mood_button:
                screen = Mood.class;
                break;
            case R.id.achievements_button:
                screen = Achievement.class;
                break;
            case R.id.stories_button:
                screen = Stories.class;
                break;
            case R.id.settings_button:
                screen = Settings.class;
                break;
            // Any id not matched above lands here, so the panic button needs no case of its own,
            // and any other view wired to openScreen also opens Panic.
            default:
                screen = Panic.class;
                break;
        }
        startActivity(new Intent(this, screen));
    }
}
