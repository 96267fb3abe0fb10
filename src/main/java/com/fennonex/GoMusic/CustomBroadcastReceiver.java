/*
 * Posts one notification that opens MainActivity, unless a push message type read from the intent
 * matches one of two strings rebuilt at run time. Each string it needs comes from decryptString,
 * which reads the shared static table encodedBytes. This covers log tags, an extra's name, a
 * system-service name and the notification title. The arguments come from table entries and the
 * static key. Before and during handling, onReceive runs two chains of recursive logging methods
 * whose depth is random. Each chain hops between the numbered logCascadeLevel methods and writes
 * one error-level log line per level. Every call to onReceive ends by setting the result code.
 */
package com.fennonex.GoMusic;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import loader.AppContext;

public class CustomBroadcastReceiver extends BroadcastReceiver {
    /**
     * decryptString reads consecutive entries here as signed deltas, and many call sites also pass
     * single entries as start offsets, shifts or lengths, so changing any entry can change several
     * strings and several call arguments at once.
     */
    private static final byte[] encodedBytes = {106, -118, 122, 28, 21, 14, 17, 23, 15, 25, 16, 25, 25, 13, 22, 11, 25, 14, 17, 15, 22, 9, 20, 13, 23, 13, 14, 24, 18, 24, 10, 32, 2, 16, 12, 31, 9, 31, 17, -1, 23, 15, 31, 20, 16, 13, 17, 14, 22, 23, 15, 21, 9, 3, 26, 7, 12, 23, 30, 17, 14, 20, 15, 16, 22, 14, 18, 22, 6, 14, 20, 11, 15, 36, 6, 23, 16, 17, 19, 23, 12, 17, 22, 16, 18, 18, 14, 18, 17, 24, 13, 16, 21, 20, 17, 18, 19, 9, 31, 17, -1, 23, 15, 22, 10, 19, 14, 22, 13, 14, 19, 19, 17, 24, 12, 13, 21, 57, -62, 62, 57, 15, 7, 11, 17, 15, 22, 11, 16, 22, 23, 17, 14, 21, 20, 17};
    /**
     * Masked with constants such as 23, 62 or 336 to form decryptString arguments; because it is
     * static and non-final, changing it changes every argument derived from it in all instances.
     */
    private static int key = 237;
    /**
     * Set on each onReceive and then used to reach the notification service and to build the
     * PendingIntent, so it holds the context of the most recent broadcast.
     */
    Context context;
    /**
     * Reassigned on each call that posts a notification rather than reused from an earlier
     * broadcast.
     */
    private NotificationManager notificationManager;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The first random log chain runs before any other work, so it writes 1 to 10 log lines
        // even for intents that end up posting nothing.
        logRandomCascadeB();
        AppContext.init(context);
        this.context = context;
        // messageType stays null for any other action. String.equals(null) is false, so such intents
        // also reach the notification branch.
        String messageType = null;
        // Only this push-receive action reads message_type; with the constant on the left, a null
        // action yields false instead of throwing.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            messageType = intent.getStringExtra("message_type");
            if (messageType == null) {
                // A push intent without the extra is treated as type "gcm", which is then compared
                // like any other type below.
                messageType = "gcm";
            }
        }
        // The notification is posted only when messageType equals neither decoded value.
        if (!decryptString(49, encodedBytes[39] + 1, encodedBytes[55]).equals(messageType) && !decryptString(encodedBytes[27], encodedBytes[8], encodedBytes[13]).equals(messageType)) {
            // One table entry serves both as the shift and, minus 2, as the length argument, so
            // the extra's key name depends on that single entry.
            byte b = encodedBytes[68];
            // The extra may be absent, in which case message is null and that null is passed as
            // both the big text and the content text.
            String message = intent.getStringExtra(decryptString(93, b, b - 2));
            // The second random log chain runs only on the notifying path, between reading the
            // extra and posting.
            logRandomCascadeA();
            // The rebuilt name must resolve to the notification service for this cast to succeed.
            this.notificationManager = (NotificationManager) this.context.getSystemService(decryptString(encodedBytes[119], key & 23, encodedBytes[21]));
            // Uses request code 0 and flags 0; tapping the notification starts MainActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(this.context, MainActivity.class), 0);
            // The fixed notification id 1 makes each new message replace the one already shown
            // instead of adding another; the title comes from the table and the body from the
            // extra.
            this.notificationManager.notify(1, new NotificationCompat.Builder(this.context).setSmallIcon(R.drawable.icon).setContentTitle(decryptString(113, key & 62, key & 23)).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message).setContentIntent(contentIntent).build());
        }
        // The result reaches the sender when the broadcast is ordered. It is set on every path.
        setResultCode(Activity.RESULT_OK);
    }

    // Each cascade level first recurses into another level with a smaller count, then logs its own count.
    public void logCascadeLevelOne(int how) {
        // The callee receives how - 1, so the chain stops once the count reaches 0 and a chain
        // started with n runs n + 1 methods; a negative how logs once without recursing.
        if (how > 0) {
            logCascadeLevelTwentyFour(how - 1);
        }
        // The tag is rebuilt on every call, after the recursive call has returned.
        String s = decryptString(encodedBytes[2], encodedBytes[2] & 455, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        // Because each level logs after its recursion returns, a chain started at n writes the
        // counts 0, 1, ..., n in ascending order, each under the tag of the method at that depth.
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwo(int how) {
        if (how > 0) {
            logCascadeLevelThirtyOne(how - 1);
        }
        String s = decryptString(103, 66, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThree(int how) {
        if (how > 0) {
            logCascadeLevelThirtyFour(how - 1);
        }
        String s = decryptString(key & 63, 66, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelFour(int how) {
        if (how > 0) {
            logCascadeLevelSeventeen(how - 1);
        }
        String s = decryptString(key & 383, 66, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelFive(int how) {
        if (how > 0) {
            logCascadeLevelSeven(how - 1);
        }
        String s = decryptString(key & 26, 66, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelSix(int how) {
        if (how > 0) {
            logCascadeLevelFour(how - 1);
        }
        String s = decryptString(encodedBytes[34], 66, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelSeven(int how) {
        if (how > 0) {
            logCascadeLevelTwo(how - 1);
        }
        String s = decryptString(encodedBytes[68], key & 339, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelEight(int how) {
        if (how > 0) {
            logCascadeLevelTen(how - 1);
        }
        int i = key;
        int i2 = 347 & i;
        // The key is masked once and that result is masked again, so both start and shift follow
        // from key.
        String s = decryptString(i2, i2 & 503, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelNine(int how) {
        if (how > 0) {
            logCascadeLevelTwelve(how - 1);
        }
        int i = key;
        int i2 = 351 & i;
        String s = decryptString(i2, i2 & 499, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTen(int how) {
        if (how > 0) {
            logCascadeLevelThirtySeven(how - 1);
        }
        String s = decryptString(130, 65, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelEleven(int how) {
        if (how > 0) {
            logCascadeLevelTwenty(how - 1);
        }
        int i = encodedBytes[39] + 1;
        // Start and shift both derive from the same table entry.
        String s = decryptString(i, i | 65, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwelve(int how) {
        if (how > 0) {
            logCascadeLevelTwentyTwo(how - 1);
        }
        String s = decryptString(encodedBytes[22], key & 339, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirteen(int how) {
        if (how > 0) {
            logCascadeLevelEighteen(how - 1);
        }
        String s = decryptString(85, 65, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelFourteen(int how) {
        if (how > 0) {
            logCascadeLevelEleven(how - 1);
        }
        String s = decryptString(key & 22, key & 336, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelFifteen(int how) {
        if (how > 0) {
            logCascadeLevelTwentySeven(how - 1);
        }
        String s = decryptString(79, 64, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelSixteen(int how) {
        if (how > 0) {
            logCascadeLevelThree(how - 1);
        }
        String s = decryptString(87, 64, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelSeventeen(int how) {
        if (how > 0) {
            logCascadeLevelTwentyThree(how - 1);
        }
        String s = decryptString(encodedBytes[5], key & 336, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelEighteen(int how) {
        if (how > 0) {
            logCascadeLevelSix(how - 1);
        }
        String s = decryptString(encodedBytes[32], key & 336, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelNineteen(int how) {
        if (how > 0) {
            logCascadeLevelOne(how - 1);
        }
        String s = decryptString(81, 64, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwenty(int how) {
        if (how > 0) {
            logCascadeLevelThirtySix(how - 1);
        }
        String s = decryptString(83, 64, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwentyOne(int how) {
        if (how > 0) {
            logCascadeLevelEight(how - 1);
        }
        String s = decryptString(91, 64, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwentyTwo(int how) {
        if (how > 0) {
            logCascadeLevelFortyOne(how - 1);
        }
        int i = encodedBytes[0] + 1;
        String s = decryptString(i, i & 464, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwentyThree(int how) {
        if (how > 0) {
            logCascadeLevelForty(how - 1);
        }
        String s = decryptString(encodedBytes[28], key & 336, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwentyFour(int how) {
        if (how > 0) {
            logCascadeLevelThirtySix(how - 1);
        }
        String s = decryptString(39, key & 336, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwentyFive(int how) {
        if (how > 0) {
            logCascadeLevelFourteen(how - 1);
        }
        byte b = encodedBytes[10];
        // The shift is the entry shifted left by two bits, which is four times its value.
        String s = decryptString(b, b << 2, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwentySix(int how) {
        if (how > 0) {
            logCascadeLevelNineteen(how - 1);
        }
        String s = decryptString(encodedBytes[30], key & 336, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwentySeven(int how) {
        if (how > 0) {
            logCascadeLevelTwentyOne(how - 1);
        }
        String s = decryptString(60, 64, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    /**
     * Math.random() lies in [0, 1), so the cast yields 0 to 9 and the chain writes 1 to 10 lines;
     * for example, 0.57 gives 5, which runs TwentyEight, TwentySix, Nineteen, One, TwentyFour and
     * ThirtySix, six levels in all.
     */
    public void logRandomCascadeA() {
        logCascadeLevelTwentyEight((int) (Math.random() * 10.0d));
    }

    public void logCascadeLevelTwentyEight(int how) {
        if (how > 0) {
            logCascadeLevelTwentySix(how - 1);
        }
        String s = decryptString(75, 64, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelTwentyNine(int how) {
        if (how > 0) {
            logCascadeLevelThirtyNine(how - 1);
        }
        String s = decryptString(126, 64, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    /**
     * Same 0 to 9 range; the chain starts at level Thirty and continues through FortyTwo,
     * ThirtyFive, Thirteen, Eighteen and Six as the count grows.
     */
    public void logRandomCascadeB() {
        logCascadeLevelThirty((int) (Math.random() * 10.0d));
    }

    public void logCascadeLevelThirty(int how) {
        if (how > 0) {
            logCascadeLevelFortyTwo(how - 1);
        }
        String s = decryptString(111, encodedBytes[119] + 1, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtyOne(int how) {
        if (how > 0) {
            logCascadeLevelTwentyFive(how - 1);
        }
        String s = decryptString(43, 63, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtyTwo(int how) {
        if (how > 0) {
            logCascadeLevelThirtyEight(how - 1);
        }
        byte b = encodedBytes[14];
        String s = decryptString(b, b | 41, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtyThree(int how) {
        if (how > 0) {
            logCascadeLevelFive(how - 1);
        }
        String s = decryptString(120, encodedBytes[119] + 1, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtyFour(int how) {
        if (how > 0) {
            logCascadeLevelFour(how - 1);
        }
        String s = decryptString(key & 375, encodedBytes[119] + 1, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtyFive(int how) {
        if (how > 0) {
            logCascadeLevelThirteen(how - 1);
        }
        String s = decryptString(89, encodedBytes[119] + 1, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtySix(int how) {
        if (how > 0) {
            logCascadeLevelNine(how - 1);
        }
        String s = decryptString(47, 63, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtySeven(int how) {
        if (how > 0) {
            logCascadeLevelThirtyTwo(how - 1);
        }
        String s = decryptString(99, encodedBytes[119] + 1, encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtyEight(int how) {
        if (how > 0) {
            logCascadeLevelSixteen(how - 1);
        }
        // This passes entry 119 itself as the shift, where several other levels pass entry 119 +
        // 1, so the first code here is one higher than theirs, since it is 115 - shift.
        String s = decryptString(key & 59, encodedBytes[119], encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelThirtyNine(int how) {
        if (how > 0) {
            logCascadeLevelFifteen(how - 1);
        }
        String s = decryptString(key & 379, encodedBytes[119], encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelForty(int how) {
        if (how > 0) {
            logCascadeLevelTwentyNine(how - 1);
        }
        String s = decryptString(key & 896, encodedBytes[119], encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelFortyOne(int how) {
        if (how > 0) {
            logCascadeLevelThirtyThree(how - 1);
        }
        String s = decryptString(encodedBytes[117] + 1, encodedBytes[119], encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    public void logCascadeLevelFortyTwo(int how) {
        if (how > 0) {
            logCascadeLevelThirtyFive(how - 1);
        }
        String s = decryptString(124, encodedBytes[119], encodedBytes[39] + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(how);
        Log.e(s, sb.toString());
    }

    // Rebuilds a string of fragmentLength + 3 characters from running deltas in the encoded byte table.
    private static String decryptString(int start, int shift, int fragmentLength) {
        // Reads begin four entries past start, so start + 4 + length - 2 must stay inside the
        // table or the read throws ArrayIndexOutOfBoundsException.
        int index = start + 4;
        // The first character's code is 115 - shift before truncation to a byte; for example,
        // shift 15 gives 100.
        int delta = 115 - shift;
        int dataIndex = -1;
        byte[] byteString = encodedBytes;
        // The length is three more than fragmentLength, so fragmentLength 0 yields 3 characters; a
        // value below -2 gives a zero or negative size, and the first write or the allocation then
        // throws.
        int length = fragmentLength + 3;
        byte[] bytes = new byte[length];
        int last = length - 1;
        while (true) {
            dataIndex++;
            // The cast keeps only the low 8 bits, so running sums outside -128..127 wrap around.
            bytes[dataIndex] = (byte) delta;
            if (dataIndex == last) {
                // The hibyte constructor with 0 maps each byte b to the char b & 0xFF, giving
                // codes 0 to 255 with no charset decoding.
                return new String(bytes, 0);
            }
            // Only length - 1 entries are read, because the last character is written before any
            // read; continuing the example, a next entry of 20 gives 100 + 20 - 17 = 103.
            byte b = byteString[index];
            index++;
            delta = b + delta - 17;
        }
    }
}
