/*
 * Launches the app under Robolectric, waits until its list view holds at least 18 rows, then reads
 * the row titles again and asserts that two fixed headlines are among them. Each failure message
 * prints the whole title list.
 */
package com.ralvadex.magazine;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StandInTest {

    @Test
    public void headlineListShowsTheTitlesTheStandInServed() {
        FragmentActivity activity = Apps.launch();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        Apps.waitFor(() -> Apps.rowTitles(list).size() >= 18);
        List<String> titles = Apps.rowTitles(list);
        assertTrue(titles.toString(), titles.contains("城市限行新规下月起实施"));
        assertTrue(titles.toString(), titles.contains("驾照考试科目三将有调整"));
    }
}
