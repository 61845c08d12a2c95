/*
 * Keeps three integer counters and their sum, and a step size from 1 to 12 chosen by twelve
 * buttons. The plus and minus buttons play one click sound on press and another on release. On
 * release they add or subtract the step from the counter selected by flag, then recompute and show
 * the total. Tapping a counter button selects that counter and clears it to zero. The counters,
 * selection and step survive activity recreation through the saved-state bundle, and the two sound
 * players live from onCreate to onDestroy.
 */
package productions.punch.kick.counter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * All listeners are anonymous inner classes reading and writing the same fields below, so the
 * fields are the single shared state of the screen.
 */
public class Counter extends AppCompatActivity {

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes all six values under fixed keys; the keys must stay identical to the ones read in
        // onRestoreInstanceState or the values come back as 0.
        super.onSaveInstanceState(outState);
        outState.putInt("total", total);
        outState.putInt("flag", flag);
        outState.putInt("count1", count1);
        outState.putInt("count2", count2);
        outState.putInt("count3", count3);
        outState.putInt("count", count);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the views found here already exist and have their listeners
        // attached.
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt gives 0 for an absent key, so a flag of 0 would send later presses to the
        // default branch that changes no counter.
        total = savedInstanceState.getInt("total");
        flag = savedInstanceState.getInt("flag");
        count1 = savedInstanceState.getInt("count1");
        count2 = savedInstanceState.getInt("count2");
        count3 = savedInstanceState.getInt("count3");
        count = savedInstanceState.getInt("count");
        final Button c1 = (Button) findViewById(R.id.count1);
        c1.setText(String.valueOf(count1));
        final Button c2 = (Button) findViewById(R.id.count2);
        c2.setText(String.valueOf(count2));
        final Button c3 = (Button) findViewById(R.id.count3);
        c3.setText(String.valueOf(count3));
        // The saved total is overwritten by the sum of the three counters, keeping the rule total
        // == count1 + count2 + count3 even if the stored value disagreed.
        total = count1 + count2 +count3;
        final TextView totalValue = (TextView) findViewById(R.id.total);
        totalValue.setText(String.valueOf(total));
        final TextView countby = (TextView) findViewById(R.id.countby);
        // Uses the same "Count by: N" wording as the step buttons, so the restored label matches
        // what a tap would have shown.
        countby.setText("Count by: " + count);
    }

    /**
     * mediaPlayer1 plays the press sound and mediaPlayer2 the release sound for both plus and
     * minus.
     */
    private MediaPlayer mediaPlayer1, mediaPlayer2;
    private int total = 0; //The total number
    /**
     * Only 1, 2 and 3 pick a counter; any other value leaves all counters unchanged and just
     * refreshes the total.
     */
    private int flag = 1; //The active counter
    private int count1 = 0, count2 = 0, count3 = 0; //The three counters
    /**
     * Set to 1 through 12 by the step buttons; it is added or subtracted whole on each release,
     * with no bound or overflow check on the counters.
     */
    private int count = 1; //Count by number



    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);

        mediaPlayer1 = MediaPlayer.create(this, R.raw.tapeclick2_1);
        mediaPlayer2 = MediaPlayer.create(this, R.raw.tapeclick2_2);
        final TextView totalValue = (TextView) findViewById(R.id.total);

        final Button plus = (Button) findViewById(R.id.plus);
        // A touch listener rather than a click listener lets press and release each get their own
        // sound and colour.
        plus.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // start() on a player that is still playing does nothing new, so rewinding
                        // first makes a quick second tap restart the click from its beginning.
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.seekTo(0);
                        }
                        mediaPlayer1.start();
                        plus.setBackgroundColor(Color.parseColor("#CCFF00"));
                        break;
                    // Counting happens only on release, so a gesture that ends in ACTION_CANCEL
                    // changes no counter.
                    case MotionEvent.ACTION_UP:
                        if (mediaPlayer2.isPlaying()) {
                            mediaPlayer2.seekTo(0);
                        }
                        mediaPlayer2.start();
                        plus.setBackgroundColor(Color.parseColor("#CC3300"));
                        switch(flag) {
                            case 1:
                                final Button c1 = (Button) findViewById(R.id.count1);
                                // For example, with count1 = 3 and count = 5, count1 becomes 8; if
                                // count2 = 2 and count3 = 0, the total shown becomes 10.
                                count1 += count;
                                c1.setText(String.valueOf(count1));
                                total = count1 + count2 + count3;
                                totalValue.setText(String.valueOf(total));
                                break;
                            case 2:
                                final Button c2 = (Button) findViewById(R.id.count2);
                                count2 += count;
                                c2.setText(String.valueOf(count2));
                                total = count1 + count2 + count3;
                                totalValue.setText(String.valueOf(total));
                                break;
                            case 3:
                                final Button c3 = (Button) findViewById(R.id.count3);
                                count3 += count;
                                c3.setText(String.valueOf(count3));
                                total = count1 + count2 + count3;
                                totalValue.setText(String.valueOf(total));
                                break;
                            default:
                                total = count1 + count2 + count3;
                                totalValue.setText(String.valueOf(total));
                        }
                        // Returning false leaves the event to the button's own touch handling as
                        // well; this return also skips the shared refresh below, which the
                        // branches above already did.
                        return false;
                    // This empty case and the break after ACTION_DOWN both fall through to the
                    // refresh below, as do moves and any other action.
                    case MotionEvent.ACTION_CANCEL:
                }
                // Only recomputes and shows the sum; no counter changes on this path.
                total = count1 + count2 + count3;
                totalValue.setText(String.valueOf(total));
                return false;
            }
        });


        // Mirrors the plus listener except for the release colour and the subtraction.
        final Button decrement = (Button) findViewById(R.id.minus);
        decrement.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.seekTo(0);
                        }
                        mediaPlayer1.start();
                        decrement.setBackgroundColor(Color.parseColor("#CCFF00"));
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mediaPlayer2.isPlaying()) {
                            mediaPlayer2.seekTo(0);
                        }
                        mediaPlayer2.start();
                        decrement.setBackgroundColor(Color.parseColor("#330099"));
                        switch(flag) {
                            case 1:
                                final Button c1 = (Button) findViewById(R.id.count1);
                                // Counters have no lower bound: with count1 = 2 and count = 3 the
                                // counter becomes -1 and the total falls by 3.
                                count1 -= count;
                                c1.setText(String.valueOf(count1));
                                total = count1 + count2 + count3;
                                totalValue.setText(String.valueOf(total));
                                break;
                            case 2:
                                final Button c2 = (Button) findViewById(R.id.count2);
                                count2 -= count;
                                c2.setText(String.valueOf(count2));
                                total = count1 + count2 + count3;
                                totalValue.setText(String.valueOf(total));
                                break;
                            case 3:
                                final Button c3 = (Button) findViewById(R.id.count3);
                                count3 -= count;
                                c3.setText(String.valueOf(count3));
                                total = count1 + count2 + count3;
                                totalValue.setText(String.valueOf(total));
                                break;
                            default:
                                total = count1 + count2 + count3;
                                totalValue.setText(String.valueOf(total));
                        }
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                }
                total = count1 + count2 + count3;
                totalValue.setText(String.valueOf(total));
                return false;
            }
        });

        final Button c1 = (Button) findViewById(R.id.count1);
        // Selecting a counter always clears it, so there is no way to switch to a counter and keep
        // its value.
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                count1 = 0;
                // The total is recomputed after the clear, so it drops by whatever the counter
                // held; for example counters 4, 6, 1 become 0, 6, 1 and the total goes from 11 to
                // 7.
                total = count1 + count2 + count3;
                c1.setText(String.valueOf(count1));
                totalValue.setText(String.valueOf(total));
            }
        });

        final Button c2 = (Button) findViewById(R.id.count2);
        // Same as the first counter button but for count2 and flag 2.
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                count2 = 0;
                total = count1 + count2 + count3;
                c2.setText(String.valueOf(count2));
                totalValue.setText(String.valueOf(total));
            }
        });

        final Button c3 = (Button) findViewById(R.id.count3);
        // Same as the first counter button but for count3 and flag 3.
        c3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 3;
                count3 = 0;
                total = count1 + count2 + count3;
                c3.setText(String.valueOf(count3));
                totalValue.setText(String.valueOf(total));
            }
        });

        // One label shared by all twelve step buttons, each of which overwrites its text.
        final TextView countby = (TextView) findViewById(R.id.countby);

        final Button by1 = (Button) findViewById(R.id.by1);
        by1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the step affects only later presses; the values already on the counters
                // stay as they are.
                count = 1;
                countby.setText("Count by: 1");
            }
        });

        final Button by2 = (Button) findViewById(R.id.by2);
        by2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step button follows the same pattern, setting count and writing the
                // matching number into the label; the two must agree or the label misleads after a
                // tap.
                count = 2;
                countby.setText("Count by: 2");
            }
        });

        final Button by3 = (Button) findViewById(R.id.by3);
        by3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 3;
                countby.setText("Count by: 3");
            }
        });

        final Button by4 = (Button) findViewById(R.id.by4);
        by4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 4;
                countby.setText("Count by: 4");
            }
        });
        final Button by5 = (Button) findViewById(R.id.by5);
        by5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 5;
                countby.setText("Count by: 5");
            }
        });
        final Button by6 = (Button) findViewById(R.id.by6);
        by6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 6;
                countby.setText("Count by: 6");
            }
        });

        final Button by7 = (Button) findViewById(R.id.by7);
        by7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 7;
                countby.setText("Count by: 7");
            }
        });

        final Button by8 = (Button) findViewById(R.id.by8);
        by8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 8;
                countby.setText("Count by: 8");
            }
        });

        final Button by9 = (Button) findViewById(R.id.by9);
        by9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 9;
                countby.setText("Count by: 9");
            }
        });

        final Button by10 = (Button) findViewById(R.id.by10);
        by10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps above 9 work the same way; nothing limits count beyond the twelve fixed
                // values these buttons set.
                count = 10;
                countby.setText("Count by: 10");
            }
        });

        final Button by11 = (Button) findViewById(R.id.by11);
        by11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 11;
                countby.setText("Count by: 11");
            }
        });

        final Button by12 = (Button) findViewById(R.id.by12);
        by12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The largest step, so one release moves the selected counter by 12.
                count = 12;
                countby.setText("Count by: 12");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The players hold media resources that are freed only by release(); after this they must
        // not be used again.
        super.onDestroy();
        // The players are made again in the next onCreate, so each one is released with its activity.
        mediaPlayer1.release();
        mediaPlayer2.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_counter, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        // Every other item, including Home/Up, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
