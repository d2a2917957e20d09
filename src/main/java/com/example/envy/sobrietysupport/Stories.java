/*
 * Shows a random title, story and author from the asset file Stories.txt each time the next-story
 * button is pressed. The three static lists run in parallel: index n of each belongs to the same
 * story. onCreate replaces them with empty lists and wires the button. Each click calls
 * populateStories, which appends every three-line group in the file, then picks a random index.
 */
package com.example.envy.sobrietysupport;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class Stories extends ActionBarActivity {

	private static ArrayList<String> titleList = new ArrayList<String>();
	private static ArrayList<String> storiesList = new ArrayList<String>();
	private static ArrayList<String> authorList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lists are static and so shared by all instances; they are replaced with empty ones
		// each time the activity is created.
		titleList = new ArrayList<String>();
		storiesList = new ArrayList<String>();
		authorList = new ArrayList<String>();

		setContentView(R.layout.activity_stories);
		addButtonListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_stories, menu);

		return true;
	}

	public void addButtonListener()
	{
		Button btn = (Button) findViewById(R.id.next_story);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Random rand = new Random();

				TextView author = (TextView) findViewById(R.id.story_author);
				TextView title = (TextView) findViewById(R.id.story_title);
				TextView story = (TextView) findViewById(R.id.story);

				// Each click appends the whole file again, so the lists gain one full copy per
				// click while the set of distinct stories stays the same.
				populateStories(v);

				// nextInt needs a size above zero and throws IllegalArgumentException if nothing
				// was loaded.
				int n = rand.nextInt(storiesList.size());

				author.setText(authorList.get(n));
				title.setText(titleList.get(n));
				story.setText(storiesList.get(n));
			}
		});
	}

	// reads title, story and author lines in groups of three from the asset file
	public static void populateStories(View v)
	{
		AssetManager assets = v.getContext().getAssets();
		InputStream inputStream;

		try
		{
			inputStream = assets.open("Stories.txt");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(inputStreamReader);

			// ready() is true while buffered input remains. If the line count is not a multiple of
			// three, readLine returns null at the end and that null is added, so the three lists
			// stay the same length.
			while (br.ready())
			{
				titleList.add(br.readLine());
				storiesList.add(br.readLine());
				authorList.add(br.readLine());
			}
			br.close();

		}
		catch (IOException e)
		{
			// The failure is only printed, and the lists keep whatever they already held.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
