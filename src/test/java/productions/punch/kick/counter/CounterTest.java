/*
 * Robolectric tests drive the Counter activity only through its views and menu, and check the
 * counts, the step label, the button colours and the two click sounds. Before each test, media
 * info for the sounds is installed and then the activity is built and taken through its lifecycle.
 * The helpers read view text, click or touch views, read background colours, and read the private
 * media player fields by reflection. The rotation test recreates the activity through the shared
 * controller, so it must reassign counter before it reads any views again.
 */
package productions.punch.kick.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CounterTest {
    /**
     * Kept as a field so a test can recreate the activity; the activity from before recreate must
     * not be used afterwards.
     */
    private ActivityController<Counter> controller;
    private Counter counter;

    @Before
    public void launch() {
        // The host's part: media info for the two click sounds, so MediaPlayer.create returns a player.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60, 0));
        // setup() runs create through resume and makes the activity visible, so the views and the
        // action bar menu exist before any test body runs.
        controller = Robolectric.buildActivity(Counter.class).setup();
        counter = controller.get();
    }

    private String text(int id) {
        return ((TextView) counter.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        counter.findViewById(id).performClick();
    }

    private void touch(int id, int action) {
        // Times, coordinates and meta state are all zero, so the tests vary only the action.
        counter.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private int background(int id) {
        // Works only while the view's background is a ColorDrawable; any other drawable throws
        // ClassCastException here.
        return ((ColorDrawable) counter.findViewById(id).getBackground()).getColor();
    }

    private boolean playing(String player) {
        // The field is looked up by name at run time, so renaming it in Counter breaks the tests
        // only when they run.
        return ((MediaPlayer) ReflectionHelpers.getField(counter, player)).isPlaying();
    }

    /**
     * Arguments are in display order: the total first, then counters one to three.
     */
    private void assertCounters(String total, String c1, String c2, String c3) {
        assertEquals(total, text(R.id.total));
        assertEquals(c1, text(R.id.count1));
        assertEquals(c2, text(R.id.count2));
        assertEquals(c3, text(R.id.count3));
    }

    @Test
    public void startShowsZeroCountersStepOneAndActionBarWithSettings() {
        assertCounters("0", "0", "0", "0");
        assertEquals("Count by: 1", text(R.id.countby));
        Toolbar bar = (Toolbar) counter.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals("Counter", bar.getTitle());
        MenuItem settings = bar.getMenu().findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle());
        assertTrue(settings.isVisible());
        assertNull(bar.findViewById(R.id.action_settings)); // in the overflow, not on the bar
    }

    /** Press, release, then a cancelled press of plus or minus, with counter 1 active. */
    private void assertPressReleaseCancel(int button, String releaseColour, String after) {
        // Pressing down should play the first sound and change the colour but leave every count
        // unchanged.
        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(playing("mediaPlayer1"));
        assertEquals(Color.parseColor("#CCFF00"), background(button));
        assertCounters("0", "0", "0", "0");
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(playing("mediaPlayer2"));
        assertEquals(Color.parseColor(releaseColour), background(button));
        // The total and counter 1 both equal after, because both start at zero and only counter 1
        // is active.
        assertCounters(after, after, "0", "0");
        touch(button, MotionEvent.ACTION_DOWN);
        // A press that ends in ACTION_CANCEL must not count, so the values stay as they were after
        // the release.
        touch(button, MotionEvent.ACTION_CANCEL);
        assertCounters(after, after, "0", "0");
    }

    @Test
    public void plusAddsStepToActiveCounterOnRelease() {
        click(R.id.by3);
        assertPressReleaseCancel(R.id.plus, "#CC3300", "3");
    }

    @Test
    public void minusSubtractsStepBelowZeroOnRelease() {
        click(R.id.by2);
        assertPressReleaseCancel(R.id.minus, "#330099", "-2");
    }

    @Test
    public void counterButtonSelectsAndClearsOnlyItself() {
        // Trace: counter 1 becomes 1, counter 2 becomes 2 after two releases, and counter 3
        // becomes -1, for a total of 2; clicking counter 1 then resets only it, and the total
        // drops to 1.
        touch(R.id.plus, MotionEvent.ACTION_UP);
        click(R.id.count2);
        touch(R.id.plus, MotionEvent.ACTION_UP);
        touch(R.id.plus, MotionEvent.ACTION_UP);
        click(R.id.count3);
        touch(R.id.minus, MotionEvent.ACTION_UP);
        assertCounters("2", "1", "2", "-1");
        click(R.id.count1);
        assertCounters("1", "0", "2", "-1");
    }

    @Test
    public void countByButtonsSetStepAndLabel() {
        int[] ids = {R.id.by1, R.id.by2, R.id.by3, R.id.by4, R.id.by5, R.id.by6,
                R.id.by7, R.id.by8, R.id.by9, R.id.by10, R.id.by11, R.id.by12};
        int sum = 0;
        // The step goes from 1 to 12, one release each, so counter 1 ends at 1+2+…+12 = 78.
        for (int n = 1; n <= 12; n++) {
            click(ids[n - 1]);
            assertEquals("Count by: " + n, text(R.id.countby));
            touch(R.id.plus, MotionEvent.ACTION_UP);
            sum += n;
            assertEquals(String.valueOf(sum), text(R.id.count1));
        }
    }

    @Test
    public void rotationKeepsCountersActiveCounterAndStep() {
        touch(R.id.plus, MotionEvent.ACTION_UP);
        click(R.id.by12);
        click(R.id.count3);
        touch(R.id.plus, MotionEvent.ACTION_UP);
        MediaPlayer press = ReflectionHelpers.getField(counter, "mediaPlayer1");
        MediaPlayer release = ReflectionHelpers.getField(counter, "mediaPlayer2");
        // Recreating destroys the old activity, which must release both players (END state), and
        // then restores its state. Counter 1 is 1 and counter 3 is 12, for a total of 13, and one
        // more release at step 12 gives 24 and 25.
        counter = controller.recreate().get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(press).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(release).getState());
        assertCounters("13", "1", "0", "12");
        assertEquals("Count by: 12", text(R.id.countby));
        touch(R.id.plus, MotionEvent.ACTION_UP);
        assertCounters("25", "1", "0", "24");
    }

    @Test
    public void settingsIsHandled() {
        // clickMenuItem returns what onOptionsItemSelected returned, so true means the activity
        // reports the item as handled.
        assertTrue(shadowOf(counter).clickMenuItem(R.id.action_settings));
    }
}
