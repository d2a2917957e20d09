/*
 * Clicks the next-story button and checks that the three text views show one title, story and
 * author from Stories.txt, read straight from the source tree relative to the working directory.
 */
package com.example.envy.sobrietysupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    @Test
    public void nextStoryShowsOneStoryFromTheAsset() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("src/main/assets/Stories.txt"));
        Stories stories = Robolectric.setupActivity(Stories.class);

        stories.findViewById(R.id.next_story).performClick();

        String title = text(stories, R.id.story_title);
        // The asset holds stories as groups of three lines, so a title must sit at an index
        // divisible by 3 and be followed by its story and then its author.
        int at = lines.indexOf(title);
        assertTrue(title, at >= 0 && at % 3 == 0);
        assertEquals(lines.get(at + 1), text(stories, R.id.story));
        assertEquals(lines.get(at + 2), text(stories, R.id.story_author));
    }

    private static String text(Stories stories, int id) {
        return ((TextView) stories.findViewById(id)).getText().toString();
    }
}
