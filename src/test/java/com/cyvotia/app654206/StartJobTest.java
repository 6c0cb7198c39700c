package com.cyvotia.app654206;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app654206.activity.MainActivity;

import org.junit.Test;

/** Job 1: from the launcher, through the splash, to the main screen with the primary section. */
public class StartJobTest extends AppTestBase {

    @Test
    public void launcherReachesMainScreenWithLiveConfigAndPrimarySection() throws Exception {
        // The title and the four entries of the primary section both come from the configuration
        // fetched during start.
        MainActivity main = startMain();

        assertEquals("Town News (live)", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        assertEquals(4, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
    }
}
